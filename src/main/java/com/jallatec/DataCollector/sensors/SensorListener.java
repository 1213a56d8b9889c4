/*
 * Samples linear acceleration, gravity and gyroscope through Android sensor callbacks that only
 * store each sensor's latest three values. It forwards those values to registered listeners on a
 * Handler-driven timer, not once per event. A single task ticks at the highest configured sampling
 * frequency, and each signal gets a repeat count, so its listeners are called on every Nth tick at
 * roughly that signal's configured rate. startListening registers the sensors and starts the
 * ticking; stopListening stops it, logs how many deliveries each signal made and resets the
 * counters.
 */
package com.jallatec.DataCollector.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.configuration.SensorConfigureManager;
import com.jallatec.DataCollector.sensorListener.ThreeAxisSensorListener;

import java.util.HashSet;

import org.apache.log4j.Logger;

public class SensorListener {
    private static Logger LOG = Logger.getLogger(SensorListener.class.getSimpleName());

    /**
     * Keeps only the latest reading, which the timer task reads. Several events between ticks
     * collapse into one forwarded value, and a tick with no new event repeats the previous one.
     */
    private SensorEventListener linearAccelerationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            lAccelX = sensorEvent.values[0];
            lAccelY = sensorEvent.values[1];
            lAccelZ = sensorEvent.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private SensorEventListener gravListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            gravX = sensorEvent.values[0];
            gravY = sensorEvent.values[1];
            gravZ = sensorEvent.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private SensorEventListener gyroscopeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            gyroX = sensorEvent.values[0];
            gyroY = sensorEvent.values[1];
            gyroZ = sensorEvent.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    long lastTime = 0;
    /**
     * Runs once per tick of the highest sampling frequency and reposts itself in the finally
     * block. The cycle ends only when stopRepeatingTask removes the pending post.
     */
    Runnable collectSensorData = new Runnable() {
        @Override
        public void run() {
            try {
                lastTime = System.currentTimeMillis();
                countForTrip++;
                // A repeat count of 0 marks the signal as disabled and also keeps the modulo from
                // dividing by zero. Highest frequency 50 and gyroscope 10 give a repeat count of
                // 5, so gyroscope listeners fire on ticks 5, 10 up to 50, ten times per cycle.
                if (gyroRepeatCount != 0 && countForTrip >= gyroRepeatCount && countForTrip % gyroRepeatCount == 0) {
                    countOfGyro++;
                    for (ThreeAxisSensorListener listener : gyroListeners) {
                        listener.onSensorChanged(gyroX, gyroY, gyroZ);
                    }
                }
                if (gravRepeatCount != 0 && countForTrip >= gravRepeatCount && countForTrip % gravRepeatCount == 0) {
                    countOfGrav++;
                    for (ThreeAxisSensorListener listener : gravListeners) {
                        listener.onSensorChanged(gravX, gravY, gravZ);
                    }
                }
                if (linearAccelRepeatCount != 0 && countForTrip >= linearAccelRepeatCount && countForTrip % linearAccelRepeatCount == 0) {
                    countOfLinearAccel++;
                    for (ThreeAxisSensorListener listener : linearAccelListeners) {
                        listener.onSensorChanged(lAccelX, lAccelY, lAccelZ);
                    }
                }
            } finally {
                // The tick counter wraps after the highest frequency's number of ticks, about one
                // second of ticks, so repeat counts that divide the highest frequency line up
                // again each cycle.
                if(countForTrip == SensorConfigureManager.getInstance().getHighestSamplingFrequency()){
                    countForTrip = 0;
                }
                // Reschedule at the highest sampling rate, minus the time spent in this run
                mHandler.postDelayed(collectSensorData, (1000/SensorConfigureManager.getInstance().getHighestSamplingFrequency())
                        - (System.currentTimeMillis()-lastTime>0?System.currentTimeMillis()-lastTime:0));
            }
        }
    };

    /**
     * Resolved when the object is constructed, so DataCollector must already hold a context. The
     * no-argument Handler binds to the looper of the constructing thread, and the timer task runs
     * there.
     */
    private SensorManager sensorManager = (SensorManager) DataCollector.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
    private Handler mHandler = new Handler();

    private Sensor linearAccelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    private Sensor gravSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    private Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

    /**
     * Number of highest-frequency ticks between deliveries for each signal. It stays 0 when a
     * signal's frequency is not positive, which disables that signal's delivery.
     */
    private int linearAccelRepeatCount;
    private int gravRepeatCount;
    private int gyroRepeatCount;

    private float accelX;
    private float accelY;
    private float accelZ;
    private float gravX;
    private float gravY;
    private float gravZ;
    private float gyroX;
    private float gyroY;
    private float gyroZ;
    private float lAccelX;
    private float lAccelY;
    private float lAccelZ;

    /**
     * Delivery counts per signal since the last stop, used only for the debug log in
     * stopListening.
     */
    private int countOfLinearAccel;
    private int countOfGrav;
    private int countOfGyro;
    private long tripStart;
    /**
     * Position within the current cycle of ticks. It is incremented before the delivery checks, so
     * the first tick counts as 1.
     */
    private int countForTrip = 0;

    private HashSet<ThreeAxisSensorListener> gravListeners = new HashSet<>();
    private HashSet<ThreeAxisSensorListener> gyroListeners = new HashSet<>();
    private HashSet<ThreeAxisSensorListener> linearAccelListeners = new HashSet<>();

    public SensorListener() {
        // Integer division truncates: highest 50 and linear acceleration 30 give a repeat count of
        // 1, so that signal is delivered on every tick, 50 times per cycle.
        if (SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.LINEAR_ACCELERATION) > 0) {
            linearAccelRepeatCount = SensorConfigureManager.getInstance().getHighestSamplingFrequency() / SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.LINEAR_ACCELERATION);
        }
        if (SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GRAVITY) > 0) {
            gravRepeatCount = SensorConfigureManager.getInstance().getHighestSamplingFrequency() / SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GRAVITY);
        }
        if (SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GYROSCOPE) > 0) {
            gyroRepeatCount = SensorConfigureManager.getInstance().getHighestSamplingFrequency() / SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GYROSCOPE);
        }
    }

    /**
     * Listeners are kept in sets, so registering the same instance twice has no extra effect.
     */
    public void registerLinearAccelerationListener(ThreeAxisSensorListener linearAccelListener) {
        this.linearAccelListeners.add(linearAccelListener);
    }

    public void registerGravityListener(ThreeAxisSensorListener gravityListener) {
        this.gravListeners.add(gravityListener);
    }

    public void registerGyroListener(ThreeAxisSensorListener gyroscopeListener) {
        this.gyroListeners.add(gyroscopeListener);
    }

    /**
     * SensorManager takes sampling periods in microseconds, so the period is 1000000 divided by
     * the frequency in Hz; 50 Hz requests 20000 microseconds. Signals with a non-positive
     * frequency are not registered.
     */
    public void startListening() {
        if (SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.LINEAR_ACCELERATION) > 0) {
            sensorManager.registerListener(linearAccelerationListener, linearAccelSensor, (1000000 / SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.LINEAR_ACCELERATION)));
        }
        if (SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GRAVITY) > 0) {
            sensorManager.registerListener(gravListener, gravSensor, (1000000 / SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GRAVITY)));
        }
        if (SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GYROSCOPE) > 0) {
            sensorManager.registerListener(gyroscopeListener, gyroSensor, (1000000 / SensorConfigureManager.getInstance().getSamplingFrequency(SignalType.GYROSCOPE)));
        }
        // startRepeatingTask runs the first tick synchronously, which leaves countForTrip at 1.
        // Resetting it afterwards makes the next tick count as 1 again.
        startRepeatingTask();
        tripStart = System.currentTimeMillis();
        countForTrip = 0;
    }

    /**
     * Removes pending ticks before logging and clearing the counters, so the log reports the
     * finished trip. The elapsed time is whole seconds from integer division.
     */
    public void stopListening() {
        stopRepeatingTask();
        LOG.debug("Liner Accel sensor data: " + countOfLinearAccel + "\nGrav sensor data: " + countOfGrav
                + "\nGyro sensor data: " + countOfGyro + "\nTime: " + (System.currentTimeMillis() - tripStart) / 1000);
        countOfLinearAccel = countOfGrav = countOfGyro = 0;
        tripStart = 0;
        sensorManager.unregisterListener(linearAccelerationListener);
        sensorManager.unregisterListener(gravListener);
        sensorManager.unregisterListener(gyroscopeListener);
        countForTrip = 0;
    }

    /**
     * Calls run directly instead of posting, so the first delivery happens on the caller's thread
     * and later ones go through mHandler.
     */
    void startRepeatingTask() {
        collectSensorData.run();
    }

    /**
     * Removing the pending post of collectSensorData breaks its self-rescheduling cycle.
     */
    void stopRepeatingTask() {
       mHandler.removeCallbacks(collectSensorData);
    }
}
