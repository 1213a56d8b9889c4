/*
 * Feeds fixes from the platform LocationManager's GPS provider into GPSListenerImpl. The base
 * class decides when startHighAccuracyLocations, startLowAccuracyLocations or stopUpdates run, and
 * each fix arrives through onLocationChanged, which hands it to locationReceived. The
 * LocationManager is fetched lazily and cleared on stop, so a later start fetches it again.
 */
package com.jallatec.DataCollector.sensors.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.jallatec.DataCollector.TripSessionManager;

import org.apache.log4j.Logger;

public class DefaultGPSListener extends GPSListenerImpl implements LocationListener {
    private static final Logger LOG = Logger.getLogger(DefaultGPSListener.class.getSimpleName());
    /**
     * Null until the first start request; getmLocationManager fills it and stopUpdates clears it
     * after unregistering this listener.
     */
    private LocationManager mLocationManager;

    public DefaultGPSListener(Context context, TripSessionManager tripSessionManager) throws NoGPSDeviceException {
        super(context, tripSessionManager);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Trip detection and recording happen in the base class; this listener only forwards the
        // fix.
        locationReceived(location);
    }

    @Override
    public void stopUpdates() {
        // The null check lets stop run before any start, or twice, without touching the system
        // service.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            mLocationManager = null;
        }
        LOG.info("Stop gps location provider");
    }

    @Override
    public void release() {
        super.release();
        mLocationManager = null;
    }

    @Override
    protected void startHighAccuracyLocations() {
        LOG.info("Request high accuracy location updates , with GPS!");

        try {
            // Asks for a GPS fix every 500 ms with no minimum distance, so updates keep coming
            // while standing still. An exception here, such as a missing location permission, is
            // logged and not rethrown, so startHighAccuracySampling's catch never sees it and
            // isSampling stays true.
            getmLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, this);
        } catch (Exception ex) {
            LOG.error("Failed to start high accuracy sampling by GPS: " + ex.getLocalizedMessage());
        }
    }

    @Override
    protected void startLowAccuracyLocations() {
        LOG.info("Start low accuracy GPS");

        try {
            // Uses the base class's low-accuracy settings: by default at most one update per 30000
            // ms, and only after 100 m of movement.
            getmLocationManager().requestLocationUpdates (LocationManager.GPS_PROVIDER, lowAccuracyLocationUpdates,
                    lowAccuracySmallestDisplacement, this);
        } catch (Exception ex) {
            LOG.error("Failed to start low accuracy sampling by GPS: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Looks the location service up through context, which release sets to null, so this must not
     * run after release.
     */
    private LocationManager getmLocationManager() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return mLocationManager;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
