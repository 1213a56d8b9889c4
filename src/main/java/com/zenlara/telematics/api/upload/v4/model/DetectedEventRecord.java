/*
 * Holds one device-detected event: its type, set once, plus duration and average and maximum
 * values, which setters fill in.
 */
package com.zenlara.telematics.api.upload.v4.model;

/**
 * A hard-driving event detected on the device, tagged RecordType.DETECTED_EVENT; the event type is
 * fixed at construction.
 */
public class DetectedEventRecord extends BaseRecordWithStartOffset {
    /**
     * Has no setter, so changing the type means building a new record.
     */
    private DetectedEventType eventType;
    /**
     * These three stay 0 until set, so an unset value cannot be told from a measured 0.
     */
    private float duration;
    private float averageValue;
    private float maxValue;

    public DetectedEventRecord(DetectedEventType eventType) {
        super(RecordType.DETECTED_EVENT);
        this.eventType = eventType;
    }

    public DetectedEventType getEventType() {
        return eventType;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
