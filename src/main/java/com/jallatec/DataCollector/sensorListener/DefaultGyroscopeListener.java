/*
 * Applies the same time-based low-pass filter as the acceleration listener to gyroscope samples
 * and hands the filtered axes to setData. The multiplier of 1 keeps the raw units.
 */
package com.jallatec.DataCollector.sensorListener;

import com.jallatec.DataCollector.sensors.SensorListenerWithConversionMultiplier;

public class DefaultGyroscopeListener extends SensorListenerWithConversionMultiplier implements GyroscopeListener {

    private long fltr_t = 0L;
    private float fltr_x = 0f;
    private float fltr_y = 0f;
    private float fltr_z = 0f;
    private float freq = 0.0f;

    public DefaultGyroscopeListener() {
        super(1f);
        this.freq = 1.0f;
    }

    @Override
    public void onGyroscopeChanged(float x, float y, float z) {
        long time = System.nanoTime();
        float dt = (time - fltr_t) / 1000000000f;
        // dt is measured against the previous sample before fltr_t is overwritten.
        float alpha = 1.0f / (1.0f + (float) (6.28318530717958648d * dt * freq));
        fltr_t = time;
        // low pass filter then pass data to callback
        float beta = 1.0f - alpha;
        // beta weights the new sample and alpha the filtered history.
        fltr_x = x * beta + fltr_x * alpha;
        fltr_y = y * beta + fltr_y * alpha;
        fltr_z = beta * z + alpha * fltr_z;
        setData(fltr_x, fltr_y, fltr_z);
    }
}
