/*
 * Contract for a location source that keeps the latest fix and speed, switches between high- and
 * low-accuracy sampling, and records fixes; NoGPSDeviceException signals a device without GPS
 * hardware.
 */
package com.jallatec.DataCollector.sensors.location;

import android.location.Location;

public interface GPSListener {

    public Location getLocation();

    public Float getSpeed();

    public void stopLocationUpdates();

    public void startHighAccuracySampling();
    public void startLowAccuracySampling(boolean isMoving);

    public boolean isSampling();

    public void release();

    public void collectGPSData(Location loc);

    class NoGPSDeviceException extends Exception {
        public NoGPSDeviceException() {
            super("No GPS Device Found");
        }
        private static final long serialVersionUID = 1L;
    }
}
