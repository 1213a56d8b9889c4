/*
 * A single coaching form element: id, type, label and hint with their colors and translation tags,
 * HTML content, a string value, options, six boolean display flags and display conditions. It is
 * Parcelable, and the Parcel constructor and writeToParcel share one field order that differs from
 * declaration order. getConditionRuleElementId repeats the group model's lookup of the first rule
 * of the first condition.
 */
package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoachingSessionElementModel implements Parcelable {
    private String labelTranslationTag;
    private String id;
    private String label;
    /**
     * Declared beside label but parceled after boxed, together with hintColor, as the last two
     * values.
     */
    private String labelColor;
    private String type;
    private boolean required;
    private String htmlTranslationTag;
    private String htmlContent;

    private String hint;
    private String hintColor;
    private String hintTranslationTag;
    private boolean controls;
    /**
     * A String for every element type, so any numeric or choice meaning is left to the code
     * reading it.
     */
    private String value;
    private boolean outplay;
    private boolean disabled;
    private String labelEmployeeIdNumber;
    /**
     * Parceled through CoachingSessionOptionModel.CREATOR, so entries must be that Parcelable
     * type.
     */
    private List<CoachingSessionOptionModel> options;
    private boolean hidden;
    /**
     * Each entry's getConditionAction can test an element id and value against its rules;
     * getConditionRuleElementId reads only the first entry.
     */
    private List<CoachingSessionConditionModel> conditions;

    private boolean boxed;

    /**
     * Leaves every reference field null and every boolean false; values come from setters or from
     * a Parcel.
     */
    public CoachingSessionElementModel() {
    }

    /**
     * Parcel keeps no names, so each read here must line up with the write at the same position in
     * writeToParcel; swapping two entries shifts every later value.
     */
    protected CoachingSessionElementModel(Parcel in) {
        labelTranslationTag = in.readString();
        id = in.readString();
        label = in.readString();
        type = in.readString();
        // Booleans come back from one byte each, and any nonzero byte means true.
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
        // createTypedArrayList gives null when a null list was written, so options and conditions
        // may be null after unparceling.
        options = in.createTypedArrayList(CoachingSessionOptionModel.CREATOR);
        hidden = in.readByte() != 0;
        conditions = in.createTypedArrayList(CoachingSessionConditionModel.CREATOR);
        boxed = in.readByte() != 0;
        // labelColor and hintColor are read last, after boxed, to match the tail of writeToParcel.
        labelColor = in.readString();
        hintColor = in.readString();
    }

    public static final Creator<CoachingSessionElementModel> CREATOR = new Creator<CoachingSessionElementModel>() {
        @Override
        public CoachingSessionElementModel createFromParcel(Parcel in) {
            return new CoachingSessionElementModel(in);
        }

        @Override
        public CoachingSessionElementModel[] newArray(int size) {
            return new CoachingSessionElementModel[size];
        }
    };

    public String getLabelTranslationTag() {
        return labelTranslationTag;
    }

    public void setLabelTranslationTag(String labelTranslationTag) {
        this.labelTranslationTag = labelTranslationTag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; a new field must go at the same
        // place in both, and placing it after hintColor keeps earlier positions unchanged.
        dest.writeString(labelTranslationTag);
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(type);
        // Booleans are written as one byte, 1 for true and 0 for false.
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
        dest.writeString(labelColor);
        dest.writeString(hintColor);
    }

    /**
     * Not set by any constructor; stays null unless set by setLabelColor or read from a Parcel.
     */
    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getHintColor() {
        return hintColor;
    }

    public void setHintColor(String hintColor) {
        this.hintColor = hintColor;
    }

    /**
     * Returns "" when conditions or the first condition's rules are null or empty, or the first
     * entry is null; only the first rule of the first condition is read. Example: one condition
     * with rules for elements "a" and "b" gives "a". A rule whose element is null makes the result
     * null.
     */
    public String getConditionRuleElementId() {
        String elementId = "";
        if(conditions != null && conditions.size() > 0) {
            CoachingSessionConditionModel conditionModel = conditions.get(0);
            if(conditionModel != null && conditionModel.getRules() != null && conditionModel.getRules().size() > 0) {
                CoachingSessionRuleModel ruleModel = conditionModel.getRules().get(0);
                if(ruleModel != null) {
                    elementId = ruleModel.getElement();
                }
            }
        }
        return elementId;
    }
}
