package com.jallatec.DataCollector.dataCollector;

import android.location.Location;

import com.zenlara.telematics.api.upload.v4.model.Header;

/**
 * Data collector event listener
 **/
public interface DataCollectorListener {

    /**
     * Log an event message
     *
     * @param logdata message to log
     */
    void firebaseEvent(String logdata);

    /**
     * Log exceptions
     *
     * @param exception thrown exception
     */
    void firebaseCrashEvent(Exception exception);

    /**
     * Update user's current location
     * @param location location to update
     **/
    void updateUserLocation(Location location);

    /**
     * This is a separate callback from updateUserLocation. Implementing one does not handle calls
     * made to the other.
     */
    void locationUpdated(Location location);

    /**
     * Notify when the data collector starts collecting data for a trip
     * @param tripId The trip id corresponding to current trip
     * @param trigger The start trigger for current trip
     */
    void tripStart(String tripId, DataCollectorDataUtil.StartTrigger trigger, Location location);

    /**
     * Notify when the data collector stops collecting data for a trip
     * @param tripId The trip id corresponding to current trip
     * @param trigger The end trigger for current trip
     */
    void tripStop(String tripId, DataCollectorDataUtil.EndTrigger trigger,Location location);

    /**
     * Notify when a trip is paused
     */
    void shiftPaused();

    /**
     * Notify when the gps module is enabled
     */
    void gpsEnabled();

    /**
     * Notify when the gps module is disabled
     */
    void gpsDisabled();

    /**
     * Notify when power save mode is enabled
     */
    void powerSaveModeEnabled();

    /**
     * Notify when power save mode is disabled
     */
    void powerSaveModeDisabled();

    /**
     * Notify when a trip file is completed
     */
    void tripFileCompleted(String tripId, String data);

    /**
     * Notify when a trip is too short
     */
    void tripIsTooShort();

    /**
     * Notify when a trip is resumed from paused status
     */
    void shiftResumed();

    /**
     * Get the app header from user
     */
    Header getAppHeader(DataCollectorDataUtil.StartTrigger trigger);
}
