/*
 * Registers on the given context for power connected and disconnected broadcasts. Each one becomes
 * a plugged flag, which is written as a charger event record when a trip is tracked. It is then
 * forwarded to powerCableConnected whether or not tracking. unRegisterCableConnectedListener must
 * follow a register on the same context, since Android throws for a receiver that is not
 * registered.
 */
package com.jallatec.DataCollector.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.jallatec.DataCollector.TripSessionManager;

import org.apache.log4j.Logger;

/**
 * Charger plug events: written to the trip while tracking, and passed on so the session can switch
 * its GPS provider.
 */
public class CableConnectStateReceiver extends BroadcastReceiver {
    private static final Logger LOG = Logger.getLogger("CableConnectStateReceiver");

    private TripSessionManager tripSessionManager;
    private Context context;

    public CableConnectStateReceiver(TripSessionManager sessionManager, Context context) {
        this.tripSessionManager = sessionManager;
        this.context = context;
    }

    public void registerCableConnectedListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(this, intentFilter);
    }

    public void unRegisterCableConnectedListener() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        boolean plugged = Intent.ACTION_POWER_CONNECTED.equals(action);
        // Broadcasts with any other action, or without a manager, are dropped before anything is
        // logged.
        if (tripSessionManager == null || (!plugged && !Intent.ACTION_POWER_DISCONNECTED.equals(action))) {
            return;
        }
        LOG.info("Power cable connected: " + plugged);
        // The event is stamped with the time the broadcast is handled.
        if (tripSessionManager.isTracking()) {
            tripSessionManager.addBody(new EventRecord(plugged ? EventType.PHONE_CHARGER_PLUGGED : EventType.PHONE_CHARGER_UNPLUGGED), System.currentTimeMillis());
        }
        // Called even when no trip is tracked, so the manager learns of every plug change.
        tripSessionManager.powerCableConnected(plugged);
    }
}
