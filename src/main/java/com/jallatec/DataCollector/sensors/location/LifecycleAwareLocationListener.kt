/*
 * Delivers location fixes from the fused location provider to a caller-supplied callback while a
 * lifecycle owner is resumed. Construction builds the request and the callback, then registers as
 * an observer. ON_RESUME starts updates and ON_PAUSE removes that same callback. The newest fix of
 * each result reaches the callback on the main thread, and getLastLocation fetches a cached fix
 * once.
 */
package com.jallatec.DataCollector.sensors.location

import android.content.Context
import android.location.Location
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import org.apache.log4j.Logger

class LifecycleAwareLocationListener(context: Context, lifecycleOwner: LifecycleOwner,
                                     private val locationClb: (location: Location) -> Unit) : LifecycleObserver {
    private val LOG = Logger.getLogger(LifecycleAwareLocationListener::class.java.simpleName)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startLocationUpdates(){
        mFusedLocationClient?.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopLocationUpdates(){
        mFusedLocationClient?.removeLocationUpdates(mLocationCallback)
    }

    /**
     * Property initializers run in declaration order before init, so this request already exists
     * when addObserver triggers startLocationUpdates.
     */
    private val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 30 * 1000 // 30 sek
        // No update is delivered until the device has moved at least 100 metres, whatever the
        // interval.
        smallestDisplacement = 100f
        fastestInterval = 1000 // 1 sek
    }
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private val mLocationCallback: LocationCallback

    init {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // A result without a most recent fix is dropped without calling back.
                locationResult.lastLocation?.let {
                    locationClb.invoke(it)
                }
            }
        }
        // Added last: an owner that is already resumed dispatches ON_RESUME here at once.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun getLastLocation(lastLocationClb: (location: Location) -> Unit){
        mFusedLocationClient?.lastLocation?.addOnSuccessListener {
            // The provider may hold no cached fix, and then the callback is never called.
            if (it != null){
                lastLocationClb.invoke(it)
            }
        }
    }

}
