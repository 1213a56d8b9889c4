/*
 * Converts acceleration to g through the inherited multiplier, smooths each axis with a
 * first-order low-pass filter that uses the time since the previous sample, and tracks the peak
 * magnitude between reads. Each sample first updates the squared peak, then passes the filtered
 * values to setData.
 */
package com.jallatec.DataCollector.sensorListener;

import com.jallatec.DataCollector.sensors.SensorListenerWithConversionMultiplier;

public class DefaultAccelerationListener extends SensorListenerWithConversionMultiplier implements AccelerationListener {

    // low-pass filter state
    private long fltr_t = 0L;
    private float fltr_x = 0f;
    private float fltr_y = 0f;
    private float fltr_z = 0f;
    private float freq = 0.0f;
    private double maxMagnitude;

    public DefaultAccelerationListener() {
        super(G_CONVERSION);
        this.freq = 1.0f;
        maxMagnitude = 0;
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {
        long time = System.nanoTime();
        // squared magnitude in g; the root is taken in getMaxMagnitude()
        double current_mag = (x * x * G_CONVERSION * G_CONVERSION) +
                (y * y * G_CONVERSION * G_CONVERSION) +
                (z * z * G_CONVERSION * G_CONVERSION);
        if (current_mag > maxMagnitude) {
            maxMagnitude = current_mag;
        }

        // low pass filter then pass data to callback
        float dt = (time - fltr_t) / 1000000000f;
        fltr_t = time;
        // alpha = 1 / (1 + 2π·dt·freq); at 1 Hz and dt = 0.02 s, alpha ≈ 0.888, so a new sample
        // weighs about 11%. On the first call fltr_t is 0, dt is huge and alpha is near 0, so the
        // output starts close to the raw sample.
        final float alpha = 1.0f / (1.0f + (float) (6.28318530717958648d * dt * freq));
        fltr_x = lowPass(x, fltr_x, alpha);
        fltr_y = lowPass(y, fltr_y, alpha);
        fltr_z = lowPass(z, fltr_z, alpha);

        setData(fltr_x, fltr_y, fltr_z);
    }

    @Override
    public double getMaxMagnitude() {
        // Reading resets the peak to 0, so each call returns the peak since the previous call.
        double maxMag = Math.sqrt(maxMagnitude);
        maxMagnitude = 0;
        return maxMag;
    }

    public float lowPass(float update, float base, float smoothFactor) {
        return base * smoothFactor + update * (1.0f - smoothFactor);
    }

}
