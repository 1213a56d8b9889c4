/*
 * Carries one node of a coaching-session form and moves it between Android components as a
 * Parcelable. One class holds fields for several roles, marked by the section comments below, and
 * nothing here checks which of them a given node fills. The protected constructor and
 * writeToParcel work as a pair: writeToParcel emits every field in a fixed sequence, and the
 * constructor reads them back in that same sequence, handing the three nested lists to their
 * element types' CREATORs. CREATOR is the field Android uses to rebuild instances from a Parcel.
 */
package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoachingSessionFormModel implements Parcelable {

    private String name;

    /**
     * Nested element groups, parcelled through CoachingSessionElementGroupModel.CREATOR, so that
     * type has to stay Parcelable for this model to round-trip.
     */
    private List<CoachingSessionElementGroupModel> elementGroups;

    // form page
    private String id;
    private String nameTranslationTag;
    private boolean showAsGrouped;

    // section title
    private String title;

    // Preview Page header
    private String status;
    private String signedName;
    private String signedDate;
    private String driverName;

    // form element
    private String labelTranslationTag;
    private String label;
    private String type;
    private boolean required;

    // Static HTML Element
    private String htmlTranslationTag;
    private String htmlContent;

    // CheckBox
    private String hint;
    private String hintTranslationTag;
    private boolean controls;
    private String value;

    // Select
    private boolean outplay;
    private boolean disabled;
    private String labelEmployeeIdNumber;
    /**
     * Parcelled through CoachingSessionOptionModel.CREATOR, so each entry round-trips with its own
     * value, translation tag and text.
     */
    private List<CoachingSessionOptionModel> options;

    // both
    private boolean hidden;

    /**
     * Parcelled through CoachingSessionConditionModel.CREATOR, and it sits between hidden and
     * boxed in the parcel sequence.
     */
    private List<CoachingSessionConditionModel> conditions;

    private boolean boxed;


    /**
     * Leaves every String and List field null and every boolean false until setters fill them.
     */
    public CoachingSessionFormModel() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names; adding, removing or moving a field on only one side shifts every later read
     * onto the wrong data.
     */
    protected CoachingSessionFormModel(Parcel in) {
        this.name = in.readString();
        this.elementGroups = in.createTypedArrayList(CoachingSessionElementGroupModel.CREATOR);
        this.id = in.readString();
        this.nameTranslationTag = in.readString();
        // Each boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        this.showAsGrouped = in.readByte() != 0;
        this.title = in.readString();
        this.status = in.readString();
        this.signedName = in.readString();
        this.signedDate = in.readString();
        this.driverName = in.readString();
        this.labelTranslationTag = in.readString();
        this.label = in.readString();
        this.type = in.readString();
        this.required = in.readByte() != 0;
        this.htmlTranslationTag = in.readString();
        this.htmlContent = in.readString();
        this.hint = in.readString();
        this.hintTranslationTag = in.readString();
        this.controls = in.readByte() != 0;
        this.value = in.readString();
        this.outplay = in.readByte() != 0;
        this.disabled = in.readByte() != 0;
        this.labelEmployeeIdNumber = in.readString();
        this.options = in.createTypedArrayList(CoachingSessionOptionModel.CREATOR);
        this.hidden = in.readByte() != 0;
        this.conditions = in.createTypedArrayList(CoachingSessionConditionModel.CREATOR);
        this.boxed = in.readByte() != 0;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list object itself, so changes made through it appear in this model and
     * in whatever writeToParcel later writes.
     */
    public List<CoachingSessionElementGroupModel> getElementGroups() {
        return elementGroups;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * also reach this model.
     */
    public void setElementGroups(List<CoachingSessionElementGroupModel> elementGroups) {
        this.elementGroups = elementGroups;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameTranslationTag() {
        return nameTranslationTag;
    }

    public void setNameTranslationTag(String nameTranslationTag) {
        this.nameTranslationTag = nameTranslationTag;
    }

    public boolean isShowAsGrouped() {
        return showAsGrouped;
    }

    public void setShowAsGrouped(boolean showAsGrouped) {
        this.showAsGrouped = showAsGrouped;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSignedName() {
        return signedName;
    }

    public void setSignedName(String signedName) {
        this.signedName = signedName;
    }

    public String getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(String signedDate) {
        this.signedDate = signedDate;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getLabelTranslationTag() {
        return labelTranslationTag;
    }

    public void setLabelTranslationTag(String labelTranslationTag) {
        this.labelTranslationTag = labelTranslationTag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getHtmlTranslationTag() {
        return htmlTranslationTag;
    }

    public void setHtmlTranslationTag(String htmlTranslationTag) {
        this.htmlTranslationTag = htmlTranslationTag;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHintTranslationTag() {
        return hintTranslationTag;
    }

    public void setHintTranslationTag(String hintTranslationTag) {
        this.hintTranslationTag = hintTranslationTag;
    }

    public boolean isControls() {
        return controls;
    }

    public void setControls(boolean controls) {
        this.controls = controls;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isOutplay() {
        return outplay;
    }

    public void setOutplay(boolean outplay) {
        this.outplay = outplay;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getLabelEmployeeIdNumber() {
        return labelEmployeeIdNumber;
    }

    public void setLabelEmployeeIdNumber(String labelEmployeeIdNumber) {
        this.labelEmployeeIdNumber = labelEmployeeIdNumber;
    }

    public List<CoachingSessionOptionModel> getOptions() {
        return options;
    }

    public void setOptions(List<CoachingSessionOptionModel> options) {
        this.options = options;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<CoachingSessionConditionModel> getConditions() {
        return conditions;
    }

    public void setConditions(List<CoachingSessionConditionModel> conditions) {
        this.conditions = conditions;
    }

    public boolean isBoxed() {
        return boxed;
    }

    public void setBoxed(boolean boxed) {
        this.boxed = boxed;
    }


    /**
     * Returns 0, which declares no special contents such as file descriptors in the flattened
     * form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the constructor mirrors line for line;
        // name goes first and boxed last, so a reader using any other order would misassign every
        // field in between.
        dest.writeString(this.name);
        // writeTypedList flattens each element through that element's own writeToParcel, which is
        // why the constructor rebuilds the list with the element type's CREATOR.
        dest.writeTypedList(this.elementGroups);
        dest.writeString(this.id);
        dest.writeString(this.nameTranslationTag);
        dest.writeByte((byte) (this.showAsGrouped ? 1 : 0));
        dest.writeString(this.title);
        dest.writeString(this.status);
        dest.writeString(this.signedName);
        dest.writeString(this.signedDate);
        dest.writeString(this.driverName);
        dest.writeString(this.labelTranslationTag);
        dest.writeString(this.label);
        dest.writeString(this.type);
        dest.writeByte((byte) (this.required ? 1 : 0));
        dest.writeString(this.htmlTranslationTag);
        dest.writeString(this.htmlContent);
        dest.writeString(this.hint);
        dest.writeString(this.hintTranslationTag);
        dest.writeByte((byte) (this.controls ? 1 : 0));
        dest.writeString(this.value);
        dest.writeByte((byte) (this.outplay ? 1 : 0));
        dest.writeByte((byte) (this.disabled ? 1 : 0));
        dest.writeString(this.labelEmployeeIdNumber);
        dest.writeTypedList(this.options);
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeTypedList(this.conditions);
        dest.writeByte((byte) (this.boxed ? 1 : 0));
    }

    /**
     * Android looks up this public static field by name when unmarshalling, so its name and
     * modifiers have to stay as they are.
     */
    public static final Creator<CoachingSessionFormModel> CREATOR = new Creator<CoachingSessionFormModel>() {
        @Override
        public CoachingSessionFormModel createFromParcel(Parcel in) {
            return new CoachingSessionFormModel(in);
        }

        @Override
        public CoachingSessionFormModel[] newArray(int size) {
            // Allocates an array whose slots all start as null.
            return new CoachingSessionFormModel[size];
        }
    };
}
