/*
 * Smooths gyroscope samples by adding each axis to its own WindowAverageBuffer and returning the
 * three averages on request. Both methods are synchronized on the instance, so a read never sees
 * one axis updated and the others not.
 */
package com.jallatec.DataCollector.sensorListener;

import com.jallatec.DataCollector.sensors.ThreeAxisFields;
import com.jallatec.DataCollector.sensors.WindowAverageBuffer;

public class AveragingGyroscopeListener implements GyroscopeListener {
    private WindowAverageBuffer x = new WindowAverageBuffer();
    private WindowAverageBuffer y = new WindowAverageBuffer();
    private WindowAverageBuffer z = new WindowAverageBuffer();

    @Override
    synchronized public void onGyroscopeChanged(float _x, float _y, float _z) {
        x.addData(_x);
        y.addData(_y);
        z.addData(_z);
    }

    @Override
    synchronized public ThreeAxisFields<Float> getData() {
        // Unlike the acceleration listener, no unit conversion is applied.
        return (new ThreeAxisFields<>(x.getAverage(), y.getAverage(), z.getAverage()));
    }
}
