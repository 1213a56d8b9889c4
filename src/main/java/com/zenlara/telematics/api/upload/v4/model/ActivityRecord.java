package com.zenlara.telematics.api.upload.v4.model;

/**
 * This record describes a detection of a frequency change of pre defined location motions events, such as drive, walk, bike, etc.
 * There are repeatedly detected motion events with the value plus the accuracy of the detection.
 */
public class ActivityRecord extends BaseRecordWithStartOffset {
    /**
     * Fixed at construction and has no setter, so a record's activity type cannot change after it
     * is built.
     */
    private ActivityType activityType;
    /**
     * May stay null when no confidence level was set.
     */
    private ActivityConfidence activityConfidence;
    /**
     * Boxed so that an absent value stays null instead of defaulting to 0.
     */
    private Short activityConfidenceValue;

    public ActivityRecord(ActivityType activityType) {
        super(RecordType.ACTIVITY);
        this.activityType = activityType;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public ActivityConfidence getActivityConfidence() {
        return activityConfidence;
    }

    public void setActivityConfidence(ActivityConfidence activityConfidence) {
        this.activityConfidence = activityConfidence;
    }

    /**
     * optional value connected to activity confidence
     */
    public Short getActivityConfidenceValue() {
        return activityConfidenceValue;
    }

    public void setActivityConfidenceValue(Short activityConfidenceValue) {
        this.activityConfidenceValue = activityConfidenceValue;
    }
}
