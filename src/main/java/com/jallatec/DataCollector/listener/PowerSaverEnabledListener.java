/*
 * Receiver for power save mode changes that reads the current mode from PowerManager rather than
 * from the intent. When a trip is being tracked it first writes a low power event into the trip
 * body, then reports the new state to TripSessionManager. Register and unregister use the stored
 * context, so both need the two-argument constructor.
 */
package com.jallatec.DataCollector.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.jallatec.DataCollector.TripSessionManager;

import org.apache.log4j.Logger;

public class PowerSaverEnabledListener extends BroadcastReceiver {

    private static final Logger LOG = Logger.getLogger("PowerSaverEnabledListener");

    private TripSessionManager tripSessionManager;
    private Context context;

    /**
     * Leaves both fields null, so onReceive does nothing and registering cannot work.
     */
    public PowerSaverEnabledListener() {
    }

    public PowerSaverEnabledListener(TripSessionManager sessionManager, Context context) {
        this.tripSessionManager = sessionManager;
        this.context = context;
    }

    public void registerPowerEnableListener() {
        IntentFilter ift = new IntentFilter();
        ift.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
        context.registerReceiver(this, ift);
    }

    public void unRegisterPowerEnableListener() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a session manager the event is dropped, and neither a trip event nor a state
        // change is sent.
        if (tripSessionManager != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isPowerSaverModeEnabled = powerManager.isPowerSaveMode();
            LOG.info("Power Saver Enabled : " + isPowerSaverModeEnabled);

            // If driving recording is going on, write event record to trip file if power mode detected
            if (tripSessionManager.isTracking()) {
                LOG.info("Writing POWER_MODE event to Trip file");
                // Enabled maps to LOW_POWER_MODE_ENABLED and disabled to LOW_POWER_MODE_DISABLED.
                EventRecord eventRecord = new EventRecord(isPowerSaverModeEnabled ? EventType.LOW_POWER_MODE_ENABLED : EventType.LOW_POWER_MODE_DISABLED);
                // Stamped with the wall-clock time when the broadcast is handled.
                tripSessionManager.addBody(eventRecord,System.currentTimeMillis());
            }

            // Sent whether or not a trip is tracked, and always after any event record has been
            // written.
            tripSessionManager.powerSaveStateChanged(isPowerSaverModeEnabled);
        }
    }
}
