/*
 * Contract for feeding three-axis gyroscope samples and reading the processed result.
 */
package com.jallatec.DataCollector.sensorListener;

import com.jallatec.DataCollector.sensors.ThreeAxisFields;

public interface GyroscopeListener {

    void onGyroscopeChanged(float x, float y, float z);

    ThreeAxisFields<Float> getData();
}
