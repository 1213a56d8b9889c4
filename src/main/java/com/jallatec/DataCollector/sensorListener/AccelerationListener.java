/*
 * Contract for feeding three-axis acceleration samples and reading back the processed values and
 * the peak magnitude.
 */
package com.jallatec.DataCollector.sensorListener;

import com.jallatec.DataCollector.sensors.ThreeAxisFields;

public interface AccelerationListener {

    void onAccelerationChanged(float x, float y, float z);
    ThreeAxisFields<Float> getData();
    public double getMaxMagnitude();
    /**
     * Reciprocal of standard gravity (1 / 9.80665); it converts m/s² to g.
     */
    final static float G_CONVERSION = 0.10197162f;
}
