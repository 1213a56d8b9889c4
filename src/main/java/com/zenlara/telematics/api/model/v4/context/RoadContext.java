/*
 * Serializable bean holding figures for one road stretch: its RoadFunctionalClass plus speed
 * limit, maximum and average speed, duration and distance. All numeric fields are boxed Float, so
 * each stays null until its setter runs, and unboxing such a getter result into a primitive float
 * then throws NullPointerException. Setters store values without checks, and getters return them
 * unchanged.
 */
package com.zenlara.telematics.api.model.v4.context;

import java.io.Serializable;

public class RoadContext implements Serializable {
    private RoadFunctionalClass functionalClass;
    private Float speedLimit;
    private Float maximumSpeed;
    private Float averageSpeed;
    private Float duration;
    private Float distance;

    public RoadFunctionalClass getFunctionalClass() {
        return functionalClass;
    }

    public void setFunctionalClass(RoadFunctionalClass functionalClass) {
        this.functionalClass = functionalClass;
    }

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
