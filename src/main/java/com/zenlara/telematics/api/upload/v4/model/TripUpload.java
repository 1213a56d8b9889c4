/*
 * Container for one trip upload: a version string, a single Header and Footer, and one list for
 * each record kind. Callers fill it by setting the header and footer and by appending records
 * through the add methods. Nothing checks order, counts, or whether a record's type matches its
 * list. Version, header and footer stay null until set, and the getters hand back the stored lists
 * themselves, so callers share them with this object.
 */
package com.zenlara.telematics.api.upload.v4.model;

import java.util.ArrayList;
import java.util.List;

public class TripUpload {
    private String version;
    private Header header;
    /**
     * Each list starts empty rather than null, so the add methods work right after construction.
     */
    private List<GpsRecord> gpsRecords = new ArrayList<>();
    private List<VectorSignalArrayRecord> vectorSignalRecords = new ArrayList<>();
    private List<EventRecord> eventRecords = new ArrayList<>();
    private List<ActivityRecord> activityRecords = new ArrayList<>();
    private List<WeatherContextRecord> weatherContextRecords = new ArrayList<>();
    private List<DetectedEventRecord> detectedEventRecords = new ArrayList<>();
    private Footer footer;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this upload.
     */
    public List<GpsRecord> getGpsRecords() {
        return gpsRecords;
    }

    /**
     * Replaces the list outright; later addGpsRecord calls append to the list passed in, and a
     * null argument makes them throw NullPointerException.
     */
    public void setGpsRecords(List<GpsRecord> gpsRecords) {
        this.gpsRecords = gpsRecords;
    }

    public void addGpsRecord(GpsRecord record) {
        this.gpsRecords.add(record);
    }

    public List<VectorSignalArrayRecord> getVectorSignalRecords() {
        return vectorSignalRecords;
    }

    /**
     * Only GPS records have a setter; this list and the other record lists can only grow through
     * their add methods or through the returned list.
     */
    public void addVectorSignalRecords(VectorSignalArrayRecord vectorSignalArrayRecord) {
        vectorSignalRecords.add(vectorSignalArrayRecord);
    }

    public List<EventRecord> getEventRecords() {
        return eventRecords;
    }

    public void addEventRecord(EventRecord record) {
        eventRecords.add(record);
    }

    public List<ActivityRecord> getActivityRecords() {
        return activityRecords;
    }

    public void addActivityRecord(ActivityRecord activityRecord) {
        activityRecords.add(activityRecord);
    }

    public void addWeatherContextRecord(WeatherContextRecord weatherContextRecord) {
        weatherContextRecords.add(weatherContextRecord);
    }

    public List<WeatherContextRecord> getWeatherContextRecords() {
        return weatherContextRecords;
    }

    public List<DetectedEventRecord> getDetectedEventRecords() {
        return detectedEventRecords;
    }

    public void addDetectedEventRecord(DetectedEventRecord detectedEventRecord) {
        this.detectedEventRecords.add(detectedEventRecord);
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }
}
