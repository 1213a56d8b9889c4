package com.jallatec.DataCollector.sensors;

/**
 * One reading of the three axes of a sensor.
 */
public class ThreeAxisFields<T> {
    public final T x;
    public final T y;
    public final T z;

    public ThreeAxisFields(T x, T y, T z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
