/*
 * Describes one page of a form: its name and id, its groups of elements, and a long set of display
 * and state attributes such as label, type, hint, HTML content, value, options, conditions and
 * several boolean flags. Apart from the nested lists, every field is a plain string or boolean
 * reached through getters and setters. The only constructor rebuilds an instance from a Parcel.
 * writeToParcel and that constructor handle all 27 fields in one shared fixed order, and the
 * nested lists use the CREATOR of their own element types. FormStructureModel rebuilds its page
 * list through this class's CREATOR.
 */
package com.zenlara.mentor.der.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FormSessionModel implements Parcelable {

    private String name;
    /**
     * Nested groups are parcelled as a typed list, so FormGroupModel must supply a CREATOR.
     */
    private List<FormGroupModel> elementGroups;
    private String id;
    /**
     * Each of the name, label, hint and HTML text fields has a matching translation-tag string;
     * the two members of a pair are stored and parcelled independently.
     */
    private String nameTranslationTag;
    private boolean showAsGrouped;

    private String title;
    private String status;
    private String signedName;
    private String signedDate;
    private String driverName;
    private String labelTranslationTag;
    private String label;
    private String type;
    /**
     * Booleans default to false until a setter or the Parcel sets them.
     */
    private boolean required;
    private String htmlTranslationTag;
    private String htmlContent;
    private String hint;
    private String hintTranslationTag;
    private boolean controls;
    private String value;
    private boolean outplay;
    private boolean disabled;
    private String labelEmployeeIdNumber;
    /**
     * Options and conditions are nested Parcelables that are read back through their own CREATORs.
     */
    private List<FormOptionModel> options;
    private boolean hidden;
    private List<FormConditionModel> conditions;
    private boolean boxed;

    // region Getters and Setters

    public String  getName() {
        return name;
    }

    public void setName(String  name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this model. It is
     * null if never set or if null was parcelled.
     */
    public List<FormGroupModel> getElementGroups() {
        return elementGroups;
    }

    /**
     * Stores the caller's list by reference without copying it.
     */
    public void setElementGroups(List<FormGroupModel> elementGroups) {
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

    /**
     * Returns the live options list, which may be null.
     */
    public List<FormOptionModel> getOptions() {
        return options;
    }

    public void setOptions(List<FormOptionModel> options) {
        this.options = options;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Returns the live conditions list, which may be null.
     */
    public List<FormConditionModel> getConditions() {
        return conditions;
    }

    public void setConditions(List<FormConditionModel> conditions) {
        this.conditions = conditions;
    }

    public boolean isBoxed() {
        return boxed;
    }

    public void setBoxed(boolean boxed) {
        this.boxed = boxed;
    }
    // endregion

    // region Parcelable methods and functions
    protected FormSessionModel(Parcel in) {
        // Reads every field in exactly the order writeToParcel writes it. Inserting, removing or
        // reordering a field on only one side shifts every later read and corrupts the rest of the
        // object.
        name = in.readString();
        // Rebuilds each group through FormGroupModel.CREATOR; a list written as null comes back as
        // null.
        elementGroups = in.createTypedArrayList(FormGroupModel.CREATOR);
        id = in.readString();
        nameTranslationTag = in.readString();
        // A boolean is stored as one byte, and any nonzero byte reads as true.
        showAsGrouped = in.readByte() != 0;
        title = in.readString();
        status = in.readString();
        signedName = in.readString();
        signedDate = in.readString();
        driverName = in.readString();
        labelTranslationTag = in.readString();
        label = in.readString();
        type = in.readString();
        required = in.readByte() != 0;
        htmlTranslationTag = in.readString();
        htmlContent = in.readString();
        hint = in.readString();
        hintTranslationTag = in.readString();
        controls = in.readByte() != 0;
        value = in.readString();
        outplay = in.readByte() != 0;
        disabled = in.readByte() != 0;
        labelEmployeeIdNumber = in.readString();
        // Options come back through FormOptionModel.CREATOR, in the same slot writeToParcel uses.
        options = in.createTypedArrayList(FormOptionModel.CREATOR);
        hidden = in.readByte() != 0;
        // Conditions come back through FormConditionModel.CREATOR, just before the final boxed
        // byte.
        conditions = in.createTypedArrayList(FormConditionModel.CREATOR);
        boxed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // A value of 0 declares no special objects, such as file descriptors, in this class's own
        // flattened content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(name);
        // Each group writes itself through its own writeToParcel, and the list length is written
        // first.
        dest.writeTypedList(elementGroups);
        dest.writeString(id);
        dest.writeString(nameTranslationTag);
        // Writes 1 for true and 0 for false, matching the nonzero test on read.
        dest.writeByte((byte) (showAsGrouped ? 1 : 0));
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(signedName);
        dest.writeString(signedDate);
        dest.writeString(driverName);
        dest.writeString(labelTranslationTag);
        dest.writeString(label);
        dest.writeString(type);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(htmlTranslationTag);
        dest.writeString(htmlContent);
        dest.writeString(hint);
        dest.writeString(hintTranslationTag);
        dest.writeByte((byte) (controls ? 1 : 0));
        dest.writeString(value);
        dest.writeByte((byte) (outplay ? 1 : 0));
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeString(labelEmployeeIdNumber);
        dest.writeTypedList(options);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeTypedList(conditions);
        dest.writeByte((byte) (boxed ? 1 : 0));
    }

    /**
     * Used both when Android unparcels a single page and by FormStructureModel when it rebuilds
     * its page list.
     */
    public static final Creator<FormSessionModel> CREATOR = new Creator<FormSessionModel>() {
        @Override
        public FormSessionModel createFromParcel(Parcel in) {
            return new FormSessionModel(in);
        }

        @Override
        public FormSessionModel[] newArray(int size) {
            return new FormSessionModel[size];
        }
    };
    // endregion

}
