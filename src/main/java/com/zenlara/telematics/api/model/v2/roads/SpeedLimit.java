/*
 * Mutable record of one speed limit for a road segment, with its unit, its source and a processing
 * outcome. Fields are only set and read, with no validation or defaulting, so any of them may be
 * null.
 */
package com.zenlara.telematics.api.model.v2.roads;

public class SpeedLimit {

    private String roadSegmentId;
    /**
     * The number carries no unit of its own, so read it together with uom: the same value means
     * different speeds in KPH and MPH.
     */
    private Integer speedLimit;
    private SpeedLimitUom uom;
    private SpeedLimitSource source;
    /**
     * A plain Integer with no range check in this class.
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
