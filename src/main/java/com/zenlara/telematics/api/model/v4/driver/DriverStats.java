/*
 * Carries a driver's trip count, total distance and total duration through plain getters and
 * setters with no checks, so null means the server left a total out and must be handled before
 * summing or showing it, since unboxing a null throws.
 */
package com.zenlara.telematics.api.model.v4.driver;

import java.io.Serializable;

/**
 * A driver's trip totals. Boxed, so a total the server left out stays null.
 */
public class DriverStats implements Serializable {

    private Integer tripCount;
    private Integer totalDistance;
    private Integer totalDuration;

    public Integer getTripCount() {
        return tripCount;
    }

    public void setTripCount(Integer tripCount) {
        this.tripCount = tripCount;
    }

    public Integer getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Integer totalDistance) {
        this.totalDistance = totalDistance;
    }

    public Integer getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(Integer totalDuration) {
        this.totalDuration = totalDuration;
    }
}
