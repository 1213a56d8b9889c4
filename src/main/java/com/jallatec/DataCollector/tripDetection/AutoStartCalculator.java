/*
 * Counts consecutive speed samples at or above 5 m/s; shouldStart becomes true once three arrive
 * in a row, and any slower sample resets the count. For example 6, 7, 4, 6 leaves the count at 1.
 */
package com.jallatec.DataCollector.tripDetection;

import org.apache.log4j.Logger;

public class AutoStartCalculator {
    private static final float MAX_SPEED_TO_AUTO_START_MPS = 5;
    private static final int SECS_TO_AUTO_START = 3;

    private static Logger LOG = Logger.getLogger("AutoStartCalculator");


    private int count = 0;
    public void reset() {
        count = 0;
    }

    /**
     *
     * @param speed m/s
     */
    public void addPoint(float speed) {
        if(speed >= MAX_SPEED_TO_AUTO_START_MPS) {
            count += 1;
            LOG.info("Add valid Point which has speed larger than 5 m/s, total valid point: " + count);
        }
        else {
            reset();
        }
    }

    public boolean shouldStart() {
        return count >= SECS_TO_AUTO_START;
    }
}
