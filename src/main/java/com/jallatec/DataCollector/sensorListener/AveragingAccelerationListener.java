package com.jallatec.DataCollector.sensorListener;

import com.jallatec.DataCollector.sensors.ThreeAxisFields;
import com.jallatec.DataCollector.sensors.WindowAverageBuffer;

/**
 * Keeps per-axis windowed averages, plus the peak magnitude of 10-sample averages seen since the
 * last getMaxVals call.
 */
public class AveragingAccelerationListener implements AccelerationListener {
    private WindowAverageBuffer x;
    private WindowAverageBuffer y;
    private WindowAverageBuffer z;

    /*The following are buffers that keep track of the maximum values for the purpose of computing
     * peak accelerations within each data frame. In order to reduce the noise, these will
     * be windowed, and the peaks of the windows will be recorded.
     */
    private WindowAverageBuffer max_x_buffer;
    private WindowAverageBuffer max_y_buffer;
    private WindowAverageBuffer max_z_buffer;
    /**
     * Field initializers run before the constructor body, so this size is already set when the
     * peak buffers are created.
     */
    private int avgBufferSize = 10;
    private double maxMagnitude = 0;
    private float max_x;
    private float max_y;
    private float max_z;

    public AveragingAccelerationListener(int length) {
        x = new WindowAverageBuffer(length);
        y = new WindowAverageBuffer(length);
        z = new WindowAverageBuffer(length);

        max_x_buffer = new WindowAverageBuffer(avgBufferSize);
        max_y_buffer = new WindowAverageBuffer(avgBufferSize);
        max_z_buffer = new WindowAverageBuffer(avgBufferSize);
    }

    public AveragingAccelerationListener() {
        x = new WindowAverageBuffer();
        y = new WindowAverageBuffer();
        z = new WindowAverageBuffer();

        max_x_buffer = new WindowAverageBuffer(avgBufferSize);
        max_y_buffer = new WindowAverageBuffer(avgBufferSize);
        max_z_buffer = new WindowAverageBuffer(avgBufferSize);
    }

    @Override
    synchronized public void onAccelerationChanged(float _x, float _y, float _z) {
        x.addData(_x);
        y.addData(_y);
        z.addData(_z);

        max_x_buffer.addData(_x);
        max_y_buffer.addData(_y);
        max_z_buffer.addData(_z);

        //windowed averages of the current accelerations, converted to g
        float abs_max_x = max_x_buffer.getAverage() * G_CONVERSION;
        float abs_max_y = max_y_buffer.getAverage() * G_CONVERSION;
        float abs_max_z = max_z_buffer.getAverage() * G_CONVERSION;

        /*Keep the largest magnitude seen so far, together with the axis values
         * that produced it
         */
        double current_mag = Math.sqrt(
                abs_max_x * abs_max_x +
                        abs_max_y * abs_max_y +
                        abs_max_z * abs_max_z);

        if (current_mag > maxMagnitude) {
            maxMagnitude = current_mag;

            // Axis values are stored only with a new peak, so all three come from the same window.
            max_x = abs_max_x;
            max_y = abs_max_y;
            max_z = abs_max_z;
        }
    }


    /**
     * Resets the peak after reading it; getMaxMagnitude leaves it unchanged, so reading order
     * matters.
     */
    public synchronized ThreeAxisFields<Float> getMaxVals() {
        ThreeAxisFields<Float> maxima = new ThreeAxisFields<>(max_x, max_y, max_z);

        //Reset the magnitude and axis peaks for further use.
        maxMagnitude = 0;
        max_x = 0;
        max_y = 0;
        max_z = 0;

        return maxima;
    }

    @Override
    synchronized public ThreeAxisFields<Float> getData() {
        return (new ThreeAxisFields<>(x.getAverage() * G_CONVERSION, y.getAverage() * G_CONVERSION, z.getAverage() * G_CONVERSION));
    }

    public synchronized double getMaxMagnitude() {
        return maxMagnitude;
    }
}
