/*
 * Location source whose start and stop hooks only write log lines, so it registers with no
 * provider and feeds nothing to locationReceived; GPSListenerImpl still keeps the sampling state.
 */
package com.jallatec.DataCollector.sensors.location;

import android.content.Context;

import com.jallatec.DataCollector.TripSessionManager;

import org.apache.log4j.Logger;

public class HuaweiFusedGPSListener extends GPSListenerImpl {
    private static Logger LOG = Logger.getLogger(HuaweiFusedGPSListener.class.getSimpleName());

    public HuaweiFusedGPSListener(Context context, TripSessionManager tripSessionManager) throws NoGPSDeviceException {
        super(context, tripSessionManager);
    }

    @Override
    public void release() {
        // All cleanup is done by the base class, which also calls the logging stopUpdates here.
        super.release();
    }

    @Override
    protected void stopUpdates() {
        LOG.info("Stop Huawei fused location provider");
    }

    @Override
    protected void startHighAccuracyLocations() {
       LOG.info("Request high accuracy location updates!");
    }

    @Override
    protected void startLowAccuracyLocations() {
        LOG.info("Start low accuracy GPS");
    }
}
