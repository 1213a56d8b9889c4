/*
 * Broadcast receiver that turns the system's car mode enter and exit broadcasts into
 * TripSessionManager.carConnected(true) or carConnected(false). The caller must register it before
 * events can arrive and unregister it on shutdown; both steps use the stored context, so they need
 * the two-argument constructor.
 */
package com.jallatec.DataCollector.listener;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jallatec.DataCollector.TripSessionManager;

public class CarModeListener extends BroadcastReceiver {
    private TripSessionManager tripSessionManager;
    private Context context;

    /**
     * Leaves the session manager and context null, so onReceive ignores every broadcast and
     * register or unregister cannot be used.
     */
    public CarModeListener() {
    }

    public CarModeListener(TripSessionManager sessionManager, Context context){
        this.tripSessionManager = sessionManager;
        this.context = context;
    }

    public void registerCarModeListener() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(android.app.UiModeManager.ACTION_ENTER_CAR_MODE);
        intentFilter.addAction(android.app.UiModeManager.ACTION_EXIT_CAR_MODE);
        context.registerReceiver(this, intentFilter);
    }

    public void unRegisterCarModeListener() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a session manager the broadcast is dropped; any action other than the two car
        // mode actions is ignored too.
        if (tripSessionManager != null) {
            final String action = intent.getAction();
            if (UiModeManager.ACTION_ENTER_CAR_MODE.equals(action)) {
                tripSessionManager.carConnected(true);
            } else if (UiModeManager.ACTION_EXIT_CAR_MODE.equals(action)) {
                tripSessionManager.carConnected(false);
            }
        }
    }
}
