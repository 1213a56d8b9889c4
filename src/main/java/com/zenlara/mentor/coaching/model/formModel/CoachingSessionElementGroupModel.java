/*
 * A group of form elements with its own display conditions, a showAsGrouped flag, a type and
 * optional HTML content with its translation tag. It is Parcelable: writeToParcel and the Parcel
 * constructor move all nine fields in one fixed order, rebuilding the element and condition lists
 * through their CREATORs. getConditionRuleElementId reads the element id from the first rule of
 * the first condition.
 */
package com.zenlara.mentor.coaching.model.formModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoachingSessionElementGroupModel implements Parcelable {

    private String groupName;
    private String nameTranslationTag;
    private String groupId;
    private List<CoachingSessionElementModel> elements;
    /**
     * Public as well as reachable through isShowAsGrouped and setShowAsGrouped, so code can change
     * it without the setter.
     */
    public boolean showAsGrouped;
    private List<CoachingSessionConditionModel> conditions;
    private String type;
    private String htmlTranslationTag;
    private String htmlContent;

    /**
     * Leaves every reference field null and showAsGrouped false until setters run.
     */
    public CoachingSessionElementGroupModel() {
    }

    /**
     * type, htmlTranslationTag and htmlContent are not set here and stay null until their setters
     * run.
     */
    public CoachingSessionElementGroupModel(String groupName, String nameTranslationTag, String groupId, List<CoachingSessionElementModel> elements, boolean showAsGrouped, List<CoachingSessionConditionModel> conditions) {
        this.groupName = groupName;
        this.nameTranslationTag = nameTranslationTag;
        this.groupId = groupId;
        this.elements = elements;
        this.showAsGrouped = showAsGrouped;
        this.conditions = conditions;
    }

    /**
     * Read order must match writeToParcel: groupName, nameTranslationTag, groupId, elements,
     * showAsGrouped, conditions, type, htmlTranslationTag, htmlContent. Parcel stores no names, so
     * a mismatch shifts every later value.
     */
    protected CoachingSessionElementGroupModel(Parcel in) {
        groupName = in.readString();
        nameTranslationTag = in.readString();
        groupId = in.readString();
        // createTypedArrayList gives back null if a null list was written, so elements and
        // conditions can still be null after unparceling.
        elements = in.createTypedArrayList(CoachingSessionElementModel.CREATOR);
        // The flag travels as one byte, and any nonzero byte reads back as true.
        showAsGrouped = in.readByte() != 0;
        conditions = in.createTypedArrayList(CoachingSessionConditionModel.CREATOR);
        type = in.readString();
        htmlTranslationTag = in.readString();
        htmlContent = in.readString();
    }

    public static final Creator<CoachingSessionElementGroupModel> CREATOR = new Creator<CoachingSessionElementGroupModel>() {
        @Override
        public CoachingSessionElementGroupModel createFromParcel(Parcel in) {
            return new CoachingSessionElementGroupModel(in);
        }

        @Override
        public CoachingSessionElementGroupModel[] newArray(int size) {
            return new CoachingSessionElementGroupModel[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNameTranslationTag() {
        return nameTranslationTag;
    }

    public void setNameTranslationTag(String nameTranslationTag) {
        this.nameTranslationTag = nameTranslationTag;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<CoachingSessionElementModel> getElements() {
        return elements;
    }

    public void setElements(List<CoachingSessionElementModel> elements) {
        this.elements = elements;
    }

    public boolean isShowAsGrouped() {
        return showAsGrouped;
    }

    public void setShowAsGrouped(boolean showAsGrouped) {
        this.showAsGrouped = showAsGrouped;
    }

    public List<CoachingSessionConditionModel> getConditions() {
        return conditions;
    }

    public void setConditions(List<CoachingSessionConditionModel> conditions) {
        this.conditions = conditions;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(nameTranslationTag);
        dest.writeString(groupId);
        dest.writeTypedList(elements);
        dest.writeByte((byte) (showAsGrouped ? 1 : 0));
        dest.writeTypedList(conditions);
        dest.writeString(type);
        dest.writeString(htmlTranslationTag);
        dest.writeString(htmlContent);
    }

    /**
     * Returns "" when conditions or the first condition's rules are null or empty, or when the
     * first entry is null; later conditions and rules are ignored. Example: conditions [c1 with
     * rules whose elements are "q3" and "q4", c2] gives "q3". The result is whatever getElement
     * returns, which may be null.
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
