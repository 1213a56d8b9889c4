/*
 * Decides when a trip has stopped: a sample below 3.13 m/s starts a timer, shouldStop turns true
 * once slow samples span more than the configured duration, and any faster sample clears the
 * timer.
 */
package com.jallatec.DataCollector.tripDetection;

import java.util.concurrent.TimeUnit;

public class AutoStopCalculator {

    public static final float MIN_SPEED_TO_AUTO_STOP_MPS = 3.13f;

    private Long startTime = null;

    private long millis;

    public AutoStopCalculator(TimeUnit unit, long value) {
        this.millis = unit.toMillis(value);
    }

    public void reset() {
        startTime = null;
    }

    public boolean shouldStop(float speed, long time) {
        if (speed < MIN_SPEED_TO_AUTO_STOP_MPS) {
            if (startTime == null) {
                startTime = time;
            } else if (time - startTime > millis) {
                return true;
            }
        } else {
            startTime = null;
        }
        return false;
    }

}
