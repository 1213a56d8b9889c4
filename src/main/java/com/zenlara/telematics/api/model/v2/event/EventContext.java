/*
 * Serializable record of speed figures for one event context: speed limit, maximum and average
 * speed, plus duration and distance. All five are boxed Float values that start as null. The class
 * computes nothing from them, so any comparison, such as maximum against limit, is left to
 * callers.
 */
package com.zenlara.telematics.api.model.v2.event;

import java.io.Serializable;

/**
 * Trip event context
 */
public class EventContext implements Serializable {

    private Float speedLimit;

    private Float maximumSpeed;

    private Float averageSpeed;

    private Float duration;

    private Float distance;

    public Float getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(Float speedLimit) {
        this.speedLimit = speedLimit;
    }

    public Float getMaximumSpeed() {
        return maximumSpeed;
    }

    public void setMaximumSpeed(Float maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }
}
