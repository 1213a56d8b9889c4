/*
 * Provides the shared behaviour of the location listeners. Subclasses register with a provider and
 * pass each fix to locationReceived, which may wake the trip session manager on significant
 * movement, stores the fix and, if its timestamp passes validateLocation, records it through
 * collectGPSData. isSampling tracks whether high-accuracy sampling is active, and the start
 * methods set or clear it around the subclass hooks. release stops updates and drops the context
 * and manager, so no method that uses them may run afterwards.
 */
package com.jallatec.DataCollector.sensors.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.zenlara.telematics.api.upload.v4.model.ActivityConfidence;
import com.zenlara.telematics.api.upload.v4.model.ActivityType;
import com.zenlara.telematics.api.upload.v4.model.GpsRecord;
import com.jallatec.DataCollector.ActivityRecognitionService;
import com.jallatec.DataCollector.TripSessionManager;
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil;

import org.apache.log4j.Logger;

public abstract class GPSListenerImpl implements GPSListener {
    private static final Logger LOG = Logger.getLogger(GPSListenerImpl.class.getSimpleName());

    /**
     * True while high-accuracy sampling is requested; the posted low-accuracy task reads it, and
     * so does isSampling().
     */
    private boolean isSampling = false;

    protected Context context;

    /**
     * Fixes recorded since the last startLowAccuracySampling(true); only logged.
     */
    private int countOfGPS = 0;

    /**
     * Last fix handed to the trip session manager, kept to skip recording the same Location object
     * twice.
     */
    private Location lastLocation;
    /**
     * Most recent fix received, whether or not it was recorded.
     */
    private Location mLocation = null;
    private TripSessionManager tripSessionManager;

    /**
     * Low-accuracy settings read by subclasses: update interval in ms, minimum movement in metres,
     * fastest interval in ms.
     */
    protected Long lowAccuracyLocationUpdates = 30000L;
    protected float lowAccuracySmallestDisplacement = 100f;
    protected long lowAccuracyFastestInterval = 1000L;

    public GPSListenerImpl(Context context, TripSessionManager manager) throws NoGPSDeviceException {
        this.context = context;
        this.tripSessionManager = manager;

        // See if device has gps
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            throw new NoGPSDeviceException();
        }
    }

    @Override
    public void release() {
        stopUpdates();
        tripSessionManager = null;
        context = null;
        mLocation = null;
        lastLocation = null;
    }

    protected abstract void startHighAccuracyLocations();
    protected abstract void startLowAccuracyLocations();
    protected abstract void stopUpdates();

    protected void locationReceived(Location updatedLocation) {
        // Snapshot of the previous fix, taken before mLocation is overwritten, so both the
        // movement test and validateLocation compare against it.
        Location lastLoc = mLocation;

        if (tripSessionManager != null && lastLoc != null) {
            // Movement counts as significant if the reported speed exceeds 2 m/s, the fix is over
            // 75 m from the previous one, or distance divided by the time gap in ms exceeds 2;
            // e.g. 60 m between fixes 20 ms apart gives 3 and triggers. The test is skipped on the
            // very first fix.
            if ((updatedLocation.hasSpeed() && updatedLocation.getSpeed() > 2) ||
                    (updatedLocation.distanceTo(lastLoc) > 75) ||
                    (updatedLocation.distanceTo(lastLoc) / (updatedLocation.getTime()- lastLoc.getTime()) > 2)) {

                ActivityRecognitionService.ActivityState activityState = ActivityRecognitionService.getRecentLastActivityState();
                // A recent walking state with high confidence suppresses the auto-start request.
                if (activityState != null &&
                        activityState.getConfidence() == ActivityConfidence.HIGH &&
                        activityState.getActivityType() == ActivityType.WALKING) {

                    LOG.info("Location change detected but ignored due to high confidence non-driving activity");

                } else {
                    // The detail line is logged only while high-accuracy sampling is off.
                    if (!isSampling) {
                        LOG.debug("Significant Location: Speed: " + updatedLocation.getSpeed() +
                                ", bearing: " + updatedLocation.getBearing() +
                                ", accuracy: " + updatedLocation.getAccuracy() +
                                ", " + updatedLocation.getTime());
                    }

                    tripSessionManager.enableAutoStartOrResume(DataCollectorDataUtil.StartTrigger.SIGNIFICANT_LOCATION_CHANGE);
                }
            }
        }

        // Stored before validation, so getLocation and getSpeed also see fixes that are not
        // recorded.
        mLocation = updatedLocation;

        if (validateLocation(lastLoc, updatedLocation)) {
            collectGPSData(mLocation);
        }
    }

    @Override
    public Location getLocation() {
        return mLocation;
    }

    @Override
    public Float getSpeed() {
        // Returns 0 until the first fix arrives.
        Float nCurrentSpeed = 0.0F;
        if (mLocation != null) {
            nCurrentSpeed = mLocation.getSpeed();
        }
        return nCurrentSpeed;
    }

    @Override
    public void stopLocationUpdates() {
        stopUpdates();
        isSampling = false;
    }

    @Override
    public void startHighAccuracySampling() {
        LOG.info("Start high accuracy GPS");

        // A repeated start while already sampling returns early, so the provider is not asked
        // twice.
        if (isSampling) {
            LOG.info("Still in 30s sampling");
            return;
        }

        isSampling = true;
        try {
            startHighAccuracyLocations();
        } catch (RuntimeException e) {
            isSampling = false;
            throw e;
        }
    }

    @Override
    public void startLowAccuracySampling(boolean resetCount) {
        if (resetCount) {
            LOG.debug("GPS sensor data: " + countOfGPS);
            countOfGPS = 0;
        }
        // Posted to the main thread. The flag is cleared at once; if high accuracy sampling starts
        // before the task runs, the task does not switch back to low accuracy.
        isSampling = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (!isSampling) {
                startLowAccuracyLocations();
            }
        });
    }

    @Override
    public boolean isSampling() {
        return isSampling;
    }

    @Override
    public void collectGPSData(Location loc) {
        // Nothing is recorded while no trip is being tracked; this call fails once release has
        // nulled the manager.
        if (!tripSessionManager.isTracking()) {
            return;
        }

        // Reference comparison: the same Location object is not recorded twice in a row.
        if (loc != lastLocation) {
            lastLocation = loc;
            // One timestamp serves both the record and addBody, so the two agree.
            long ms = System.currentTimeMillis();
            GpsRecord data = DataCollectorDataUtil.getGPSData(loc, ms);
            countOfGPS++;
            tripSessionManager.newLocationUpdate(loc);
            tripSessionManager.addBody(data, ms);
        }
    }

    /**
     * With a previous fix, only a strictly newer timestamp is accepted, so equal or older fixes
     * become current but are not recorded. Without one, the fix is accepted only if its time is
     * under 30 ms before the clock; a fix stamped 1000 ms ago is not recorded, yet it becomes
     * lastLoc for the next call.
     */
    private boolean validateLocation(Location lastLoc, Location updatedLocation) {
        if (null != lastLoc) {
            return (updatedLocation.getTime() - lastLoc.getTime()) > 0;
        }

        return ((System.currentTimeMillis() - updatedLocation.getTime()) < 30);
    }
}
