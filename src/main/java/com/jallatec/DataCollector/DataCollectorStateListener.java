package com.jallatec.DataCollector;

/**
 * Collector states that TripSessionManager.stateChanged reports to the app listener.
 */
public interface DataCollectorStateListener {

    enum States {
        TRIP_START,
        TRIP_STOP,
        TRIP_IS_TOO_SHORT,
        GPS_STATE_DISABLED,
        POWER_SAVE_STATE_ENABLED
    }
}
