/*
 * Receiver for location provider change broadcasts that reads whether the GPS provider is enabled
 * and passes that to TripSessionManager.gpsStateChanged. Since the broadcast fires for a change to
 * any provider, the state is read fresh from LocationManager instead of from the intent.
 */
package com.jallatec.DataCollector.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.TripSessionManager;

import org.apache.log4j.Logger;

public class NoGPSListener extends BroadcastReceiver {

    private Context context;

    private static Logger LOG = Logger.getLogger("NoGPSListener");

    private TripSessionManager tripSessionManager;

    /**
     * Leaves both fields null, so onReceive skips every event and registering cannot work.
     */
    public NoGPSListener() {
    }

    public NoGPSListener(TripSessionManager sessionManager, Context context) {
        this.tripSessionManager = sessionManager;
        this.context = context;
    }

    public void registerNoGPSListener() {
        IntentFilter ift = new IntentFilter();
        ift.addAction("android.location.PROVIDERS_CHANGED");
        context.registerReceiver(this, ift);
    }

    public void unRegisterNoGPSListener() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Events are dropped while the DataCollector singleton is null or the receiver has no
        // session manager.
        if (DataCollector.getInstance() != null && tripSessionManager != null) {
            LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Reports the current state, so a change to another provider can deliver the same GPS
            // value again.
            boolean gpsEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            LOG.info("GPS enabled : " + gpsEnabled);
            tripSessionManager.gpsStateChanged(gpsEnabled);
        }
    }
}
