package com.zenlara.mentor.coaching.model.driverIndexModel;

/**
 * One point of a driver's driver-index history: its date, value and rating.
 */
public class DriverIndexHistory {
    private String date;
    private double driverIndexValue;
    private String rating;

    public String getDate() {
        return date;
    }

    public double getDriverIndexValue() {
        return driverIndexValue;
    }

    public String getRating() {
        return rating;
    }
}
