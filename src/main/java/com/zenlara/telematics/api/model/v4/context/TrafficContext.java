/*
 * Plain bean with traffic figures tied to a time offset: free-flow speed, current speed and jam
 * factor, all boxed Double and null until set, while timeOffset is a primitive long that reads 0
 * before it is set. Unlike RoadContext it does not implement Serializable.
 */
package com.zenlara.telematics.api.model.v4.context;

public class TrafficContext {

    private long timeOffset;
    private Double freeFlow;     //Average speed of a segment
    private Double currentFlow;  // Average speed of a segment currently
    private Double jamFactor;    // Traffic status, from 0 (traffic free) to 10


    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public Double getFreeFlow() {
        return freeFlow;
    }

    public void setFreeFlow(Double freeFlow) {
        this.freeFlow = freeFlow;
    }

    public Double getCurrentFlow() {
        return currentFlow;
    }

    public void setCurrentFlow(Double currentFlow) {
        this.currentFlow = currentFlow;
    }

    public Double getJamFactor() {
        return jamFactor;
    }

    public void setJamFactor(Double jamFactor) {
        this.jamFactor = jamFactor;
    }
}
