/*
 * One driver-index point: a float value paired with a date kept as a string, both set by the
 * constructor and replaceable by setters.
 */
package com.zenlara.mentor.coaching.model.driverIndexModel;

public class CoachingSessionDriverIndexModel {

    float driverIndexValue;
    /**
     * The date is stored as text, and nothing here parses or checks it.
     */
    String date;

    public CoachingSessionDriverIndexModel(float driverIndexValue, String date) {
        this.driverIndexValue = driverIndexValue;
        this.date = date;
    }

    public float getDriverIndexValue() {
        return driverIndexValue;
    }

    public void setDriverIndexValue(float driverIndexValue) {
        this.driverIndexValue = driverIndexValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
