/*
 * Input bean for changing one road segment's speed limit. Unlike SpeedLimit, it keeps the unit as
 * a free String, so nothing here restricts it to the SpeedLimitUom names.
 */
package com.zenlara.telematics.api.model.v2.roads;

public class SpeedLimitUpdate {

    private String roadSegmentId;
    private Integer speedLimit;
    private String uom;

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

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
