/*
 * Records phone call start and end events into the trip session while a trip is being tracked.
 * Registration checks READ_PHONE_STATE, registers a receiver for phone state broadcasts and
 * subscribes to trip state changes, and the first broadcast attaches a telephony call-state
 * listener. That listener compares each new state with phoneLastState: OFFHOOK after RINGING is an
 * incoming call, any other OFFHOOK is outgoing, and IDLE after OFFHOOK is a disconnect. If a trip
 * starts during a call, onTripStart writes the call event itself. Both paths read and write
 * currentEventType and phoneLastState.
 */
package com.jallatec.DataCollector.listener.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.zenlara.telematics.api.upload.v4.model.EventRecord;
import com.zenlara.telematics.api.upload.v4.model.EventType;
import com.jallatec.DataCollector.TripSessionManager;
import com.jallatec.DataCollector.dataCollector.DataCollectorTripStateListener;

import org.apache.log4j.Logger;

public class DefaultPhoneStateListener implements PhoneStateListener, DataCollectorTripStateListener {
    private static Logger LOG = Logger.getLogger(DefaultPhoneStateListener.class.getSimpleName());

    private TripSessionManager tripSessionManager;
    private PhoneStateBroadcastReceiver phoneStateBroadcastReceiver;
    private EventType currentEventType;
    /**
     * -1 matches no call state, so the first callback always counts as a change.
     */
    private int phoneLastState = -1;

    public DefaultPhoneStateListener(TripSessionManager tripSessionManager) {
        this.tripSessionManager = tripSessionManager;
        this.phoneStateBroadcastReceiver = new PhoneStateBroadcastReceiver();
    }

    @Override
    public void registerPhoneStateListener() {
        boolean hasPermission = (tripSessionManager.getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            LOG.info("Got all phone call permission, register phone state listener");
            tripSessionManager.getContext().registerReceiver(phoneStateBroadcastReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
            // The trip listener is registered only when the permission is granted, so without it
            // onTripStart is never called from here.
            tripSessionManager.registerTripStatesListener(this);
        } else
            LOG.info("DO NOT have phone state permission");
    }

    @Override
    public void unregisterPhoneStateListener() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the remaining steps are then skipped and the error is logged.
        try {
            LOG.info("unregisterPhoneStateListener");
            tripSessionManager.getContext().unregisterReceiver(phoneStateBroadcastReceiver);
            if (phoneStateBroadcastReceiver.customPhoneStateListener != null) {
                TelephonyManager telephony = (TelephonyManager)
                        tripSessionManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_NONE stops the callbacks, and clearing the field lets a later broadcast
                // attach a fresh listener.
                telephony.listen(phoneStateBroadcastReceiver.customPhoneStateListener, android.telephony.PhoneStateListener.LISTEN_NONE);
                phoneStateBroadcastReceiver.customPhoneStateListener = null;
            }
            tripSessionManager.unregisterTripStatesListener(this);
        } catch (IllegalArgumentException ex) {
            LOG.error("unregisterPhoneStateListener", ex);
        }
    }

    @Override
    public void onTripStart() {
        LOG.info("Trip started, user in phone call and current Event Type:" + currentEventType);

        // Audio mode MODE_IN_CALL is taken as the sign that a call is already in progress.
        if (isCallActive()) {

            // A null type means the call-state listener has not yet seen a call start, so the call
            // is assumed to be incoming.
            if (currentEventType == null) {
                currentEventType = EventType.CALL_IN;
                LOG.info("Current Event Type was null, we will consider as:" + currentEventType.toString());
            }


            if (tripSessionManager.isTracking()) {
                EventRecord eventRecord = new EventRecord(currentEventType);
                tripSessionManager.addBody(eventRecord, System.currentTimeMillis());
                LOG.info("Write call event: " + currentEventType.toString());
                // Marking the state OFFHOOK makes a later IDLE callback write CALL_DISCONNECTED,
                // and an OFFHOOK callback for the same call is ignored as unchanged.
                phoneLastState = TelephonyManager.CALL_STATE_OFFHOOK;
            }
        }

    }

    @Override
    public void onTripEnds() {
    }


    private boolean isCallActive() {
        AudioManager audioManager = (AudioManager) tripSessionManager.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getMode() == AudioManager.MODE_IN_CALL;

    }

    private class PhoneStateBroadcastReceiver extends BroadcastReceiver {

        private CustomPhoneStateListener customPhoneStateListener;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is created once per receiver, so repeated broadcasts do not add
            // listeners; the intent contents are not read.
            if (customPhoneStateListener == null) {
                customPhoneStateListener = new CustomPhoneStateListener();
                TelephonyManager telephony = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                telephony.listen(customPhoneStateListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private class CustomPhoneStateListener extends android.telephony.PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            LOG.info("Phone Last State: " + phoneLastState);
            // Repeated callbacks with the same state write nothing, though phoneLastState is still
            // reassigned below.
            if (phoneLastState != state) {
                // Stays empty for a state outside the three cases.
                String callState = "";
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        callState = "CALL_STATE_IDLE";
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        callState = "CALL_STATE_OFFHOOK";
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        callState = "CALL_STATE_RINGING";
                        break;
                }
                LOG.info(callState);

                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // For example, RINGING then OFFHOOK gives CALL_IN, and IDLE then OFFHOOK gives
                    // CALL_OUT.
                    currentEventType = (phoneLastState == TelephonyManager.CALL_STATE_RINGING) ? EventType.CALL_IN : EventType.CALL_OUT;
                    LOG.info("Phone call start: " + currentEventType.toString());
                    // The event type is updated even when no trip is tracked; only the record is
                    // skipped.
                    if (tripSessionManager.isTracking()) {
                        EventRecord eventRecord = new EventRecord(currentEventType);
                        tripSessionManager.addBody(eventRecord, System.currentTimeMillis());
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE && phoneLastState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    currentEventType = EventType.CALL_DISCONNECTED;
                    LOG.info("Phone call End: " + currentEventType.toString());
                    if (tripSessionManager.isTracking()) {
                        EventRecord eventRecord = new EventRecord(currentEventType);
                        tripSessionManager.addBody(eventRecord, System.currentTimeMillis());
                    }
                }
            }
            phoneLastState = state;
            LOG.info("Phone current Event Type: " + currentEventType);

        }


    }

}
