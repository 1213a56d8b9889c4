/*
 * Mutable holder for the speed limit of one road segment: the numeric limit, its unit, its source,
 * a processing status and an error message. Unlike the event classes, it does not implement
 * Serializable.
 */
package com.zenlara.telematics.api.model.v4.roads;

public class SpeedLimit {

    private String roadSegmentId;
    /**
     * Boxed Integer, so a segment with no known limit holds null; the number only has meaning
     * together with uom.
     */
    private Integer speedLimit;
    private SpeedLimitUom uom;
    private SpeedLimitSource source;
    /**
     * Held as a raw Integer. No mapping to SpeedLimitProcessingState or SpeedLimitProcessingStatus
     * appears in this class, so the meaning of each number is set by whatever code writes it.
     */
    private Integer processingStatus;
    private String errorMessage;

    public String getRoadSegmentId() {
        return roadSegmentId;
    }

    public void setRoadSegmentId(String roadSegmentId) {
        this.roadSegmentId = roadSegmentId;
    }

    public Integer getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(Integer speedLimit) {
        this.speedLimit = speedLimit;
    }

    public SpeedLimitUom getUom() {
        return uom;
    }

    public void setUom(SpeedLimitUom uom) {
        this.uom = uom;
    }

    public SpeedLimitSource getSource() {
        return source;
    }

    public void setSource(SpeedLimitSource source) {
        this.source = source;
    }

    public Integer getProcessingStatus() {
        return processingStatus;
    }

    public void setProcessingStatus(Integer processingStatus) {
        this.processingStatus = processingStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
