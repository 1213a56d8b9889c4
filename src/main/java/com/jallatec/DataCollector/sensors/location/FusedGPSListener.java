/*
 * Feeds fixes from the Play services fused location provider into GPSListenerImpl. Requests carry
 * the shared mLocationCallback and are delivered on the main looper, and the newest fix of each
 * batch goes to locationReceived. The client is created lazily on start, and stopUpdates
 * unregisters the callback and drops the client so the next start builds a fresh one. release also
 * nulls the callback, so no request may be made after it.
 */
package com.jallatec.DataCollector.sensors.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.jallatec.DataCollector.TripSessionManager;

import org.apache.log4j.Logger;

public class FusedGPSListener extends GPSListenerImpl {
    private FusedLocationProviderClient mFusedLocationClient;
    private static final Logger LOG = Logger.getLogger(FusedGPSListener.class.getSimpleName());
    /**
     * One callback instance serves every request, so removeLocationUpdates can unregister it by
     * identity.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Only the last location of a batch is used; earlier fixes in the same result are
            // dropped.
            locationReceived(locationResult.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };

    public FusedGPSListener(Context context, TripSessionManager tripSessionManager) throws NoGPSDeviceException {
        super(context, tripSessionManager);
    }

    @Override
    public void stopUpdates() {
        // Skipping when null makes stop harmless before the first start or when called twice.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            mFusedLocationClient = null;
        }
        LOG.info("Stop fused location provider");
    }

    @Override
    public void release() {
        super.release();
        mLocationCallback = null;
        mFusedLocationClient = null;

    }

    @Override
    protected void startHighAccuracyLocations() {
        LOG.info("Request high accuracy location updates Fused Location!");

        // An interval and fastest interval of 0 ask for fixes as fast as the provider delivers
        // them. Exceptions from the request are not caught here, so they reach
        // startHighAccuracySampling, which resets isSampling and rethrows.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(0)
                .setFastestInterval(0);

        getmFusedLocationClient().requestLocationUpdates(locationRequest,
                mLocationCallback,
                Looper.getMainLooper());
    }

    @Override
    protected void startLowAccuracyLocations() {
        LOG.info("Start low accuracy Fused");

        // Keeps high-accuracy priority but throttles it: with the defaults the preferred interval
        // is 30000 ms, the fastest accepted is 1000 ms, and a fix must be at least 100 m from the
        // previous one.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(lowAccuracyLocationUpdates)
                .setSmallestDisplacement(lowAccuracySmallestDisplacement)
                .setFastestInterval(lowAccuracyFastestInterval);

        getmFusedLocationClient().requestLocationUpdates(locationRequest,
                mLocationCallback,
                Looper.getMainLooper());
    }

    /**
     * Builds the client from context on first use after construction or after a stop.
     */
    private FusedLocationProviderClient getmFusedLocationClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        }
        return mFusedLocationClient;
    }
}
