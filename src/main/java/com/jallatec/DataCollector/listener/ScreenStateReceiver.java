/*
 * Registers on the given context for screen-off and user-present broadcasts and, only while the
 * session tracks a trip, writes a lock or unlock event stamped with the current time. Broadcasts
 * outside tracking are dropped, not queued.
 */
package com.jallatec.DataCollector.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.jallatec.DataCollector.TripSessionManager;

/**
 * Writes PHONE_LOCKED when the screen turns off and PHONE_UNLOCKED when the user unlocks it, while
 * a trip is tracked.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private TripSessionManager tripSessionManager;
    private Context context;

    public ScreenStateReceiver(TripSessionManager sessionManager, Context context) {
        this.tripSessionManager = sessionManager;
        this.context = context;
    }

    public void registerScreenStateListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT fires after the keyguard is dismissed, so a screen that turns on without an
        // unlock records nothing.
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, intentFilter);
    }

    public void unRegisterScreenStateListener() {
        // Must follow a register on the same context, since Android throws for a receiver that is
        // not registered.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Tracking is checked before the action, so no event is written between trips.
        if (tripSessionManager == null || !tripSessionManager.isTracking()) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            tripSessionManager.addBody(new EventRecord(EventType.PHONE_LOCKED), System.currentTimeMillis());
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            tripSessionManager.addBody(new EventRecord(EventType.PHONE_UNLOCKED), System.currentTimeMillis());
        }
    }
}
