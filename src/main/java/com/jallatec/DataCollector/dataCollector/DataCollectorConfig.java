package com.jallatec.DataCollector.dataCollector;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DataCollectorConfig {

    @SerializedName("location")
    private LocationFrequency locationFrequency;

    @SerializedName("upload_frequency")
    private UploadFrequency uploadFrequency;

    /**
     * SensorConfigureManager.updateConfigs reads only linear_acc, gyro and gravity, not this
     * value.
     */
    @SerializedName("acc")
    private int accelerometerFequency;

    @SerializedName("linear_acc")
    private int linearAccelerometerFequency;

    @SerializedName("gyro")
    private int gyroFrequency;

    @SerializedName("gravity")
    private int gravityFrequency;

    @SerializedName("activity")
    private boolean captureActivity;

    @SerializedName("auto_start")
    private boolean autoStart;

    @SerializedName("battery_optimization")
    private boolean needBatteryOptimization;

    /**
     * Gets location frequency
     * @return location frequency
     */
    public LocationFrequency getLocationFrequency() {
        return locationFrequency;
    }

    /**
     * Set location frequency
     * @param locationFrequency The location frequency to set
     */
    public void setLocationFrequency(LocationFrequency locationFrequency) {
        this.locationFrequency = locationFrequency;
    }

    /**
     * Get the upload frequency
     * @return upload frequency
     */
    public UploadFrequency getUploadFrequency() {
        return uploadFrequency;
    }

    /**
     * Set the upload frequency
     * @param uploadFrequency the upload frequency to set
     */
    public void setUploadFrequency(UploadFrequency uploadFrequency) {
        this.uploadFrequency = uploadFrequency;
    }

    /**
     * Gets the accelerometer frequency
     * @return accelerometer frequency
     */
    public int getAccelerometerFequency() {
        return accelerometerFequency;
    }

    /**
     * Set the accelerometer frequency
     * @param accelerometerFequency accelerometer frequency to set
     */
    public void setAccelerometerFequency(int accelerometerFequency) {
        this.accelerometerFequency = accelerometerFequency;
    }

    /**
     * Gets the linear accelerometer
     * @return linear accelerometer frequency
     */
    public int getLinearAccelerometerFequency() {
        return linearAccelerometerFequency;
    }

    /**
     * Set the linear accelerometer frequency
     * @param linearAccelerometerFequency linear accelerometer frequency to set
     */
    public void setLinearAccelerometerFequency(int linearAccelerometerFequency) {
        this.linearAccelerometerFequency = linearAccelerometerFequency;
    }

    /**
     * Gets the gyro frequency
     * @return gyro frequency
     */
    public int getGyroFrequency() {
        return gyroFrequency;
    }

    /**
     * Set the gyro frequency
     * @param gyroFrequency gyro frequency to set
     */
    public void setGyroFrequency(int gyroFrequency) {
        this.gyroFrequency = gyroFrequency;
    }

    /**
     * Gets the gravity frequency
     * @return gravity frequency
     */
    public int getGravityFrequency() {
        return gravityFrequency;
    }

    /**
     * set gravity frequency
     * @param gravityFrequency the gravity frequency to set
     */
    public void setGravityFrequency(int gravityFrequency) {
        this.gravityFrequency = gravityFrequency;
    }

    /**
     * Check if the activity recognition is enabled
     * @return true if the activity recognition is enabled
     */
    public boolean isCaptureActivity() {
        return captureActivity;
    }

    /**
     * set the capture activity status
     * @param captureActivity capture activity status
     */
    public void setCaptureActivity(boolean captureActivity) {
        this.captureActivity = captureActivity;
    }

    /**
     * check if the auto start mode is enabled
     * @return true if the auto start mode is enabled
     */
    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * set the auto start mode status
     * @param autoStart auto start mode status
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * check if the battery optimization is enabled
     * @return true if the battery optimization is enabled
     */
    public boolean isNeedBatteryOptimization() {
        return needBatteryOptimization;
    }

    /**
     * set the battery optimization status
     * @param needBatteryOptimization battery optimization status
     */
    public void setNeedBatteryOptimization(boolean needBatteryOptimization) {
        this.needBatteryOptimization = needBatteryOptimization;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DataCollectorConfig)) return false;
        DataCollectorConfig cfg = (DataCollectorConfig) obj;

        // The enum fields are compared with ==, which is reference equality. This is correct for
        // enum constants, and two nulls also compare equal. The nine fields compared here must
        // stay the same as the ones hashed in hashCode.
        return (this.getAccelerometerFequency() == cfg.getAccelerometerFequency() &&
                this.getLinearAccelerometerFequency() == cfg.getLinearAccelerometerFequency()) &&
                (this.getGyroFrequency() == cfg.getGyroFrequency()) &&
                (this.getGravityFrequency() == cfg.getGravityFrequency()) &&
                (this.isCaptureActivity() == cfg.isCaptureActivity()) &&
                (this.isAutoStart() == cfg.isAutoStart()) &&
                (this.isNeedBatteryOptimization() == cfg.isNeedBatteryOptimization()) &&
                (this.getLocationFrequency() == cfg.getLocationFrequency()) &&
                this.getUploadFrequency() == cfg.getUploadFrequency();
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal configs get equal hashes.
        // When a field is added, change both methods.
        return Objects.hash(locationFrequency, uploadFrequency, accelerometerFequency,
                linearAccelerometerFequency, gyroFrequency, gravityFrequency,
                captureActivity, autoStart, needBatteryOptimization);
    }

    /**
     * Location tracking frequency
     */
    public enum LocationFrequency {

        /**
         * Gson maps the JSON value through the annotation, not the constant name. A value that
         * matches no constant is read as null.
         */
        @SerializedName("low")
        LOW,

        @SerializedName("high")
        HIGH,

        /**
         * The wire value "disabled" comes from the annotation, so renaming this constant in Java
         * does not change parsing.
         */
        @SerializedName("disabled")
        DIABLED;
    }

    /**
     * Upload schedule, with the JSON values "hourly" and "end_of_trip".
     */
    public enum UploadFrequency {

        @SerializedName("hourly")
        UPLOAD_HOURLY,

        @SerializedName("end_of_trip")
        UPLOAD_END_OF_TRIP;
    }
}
