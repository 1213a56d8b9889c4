/*
 * Holds one GPS fix for upload; the constructor fixes the record type, and each value is filled by
 * its own setter.
 */
package com.zenlara.telematics.api.upload.v4.model;

/**
 * One GPS fix, tagged RecordType.GPS. Primitive fields, so an unset value reads 0.
 */
public class GpsRecord extends BaseRecordWithStartOffset {
    /**
     * Kept as a long beside the start offset of the base record, so a large epoch-style time fits.
     */
    private long gpsTime;
    /**
     * A float keeps about 7 significant digits: near 52 degrees its step is 2^-18, about 3.8e-6
     * degrees, some 0.4 m.
     */
    private float latitude;
    private float longitude;
    private float speed;
    private float accuracy;
    private float bearing;

    public GpsRecord() {
        super(RecordType.GPS);
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
