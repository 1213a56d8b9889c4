/*
 * Defines the reasons a trip can start or end, and turns an Android Location into a GpsRecord.
 */
package com.jallatec.DataCollector.dataCollector;

import android.location.Location;

import com.zenlara.telematics.api.upload.v4.model.GpsRecord;

public class DataCollectorDataUtil {
    public enum StartTrigger {
        DRIVING_MODE_DETECTED,
        SIGNIFICANT_LOCATION_CHANGE,
        MANUAL_START,
        ROUTINE_START
    }

    public enum EndTrigger {
        LOG_OUT,
        APP_KILL,
        WALKING_MODE_DETECTED,
        PHONE_STILL,
        GPS_DISABLED,
        POWER_SAVE_MODE_ON,
        TRIP_PAUSE,
        ROUTINE_SUBMIT,
        MANUAL_END,
        USER_END,
        MIDNIGHT_LOGOUT
    }

    public static GpsRecord getGPSData(Location location, long timestamp) {
        GpsRecord gps = new GpsRecord();
        gps.setAccuracy(location.getAccuracy());
        gps.setBearing(location.getBearing());
        // The record's time comes from the caller's timestamp, not from the location's own fix
        // time.
        gps.setGpsTime(timestamp);
        // Latitude and longitude are narrowed from double to float, which keeps only about seven
        // significant digits.
        gps.setLatitude((float) location.getLatitude());
        gps.setLongitude((float) location.getLongitude());
        gps.setSpeed(location.getSpeed());
        return gps;
    }
}
