/*
 * Sensor identifiers; Trip collects them in a set to flag faulty sensors.
 */
package com.zenlara.telematics.api.model.v2.sensor;

public enum SensorId {
    SEAT_BELT, FUEL, GPS, ACCELERATION, GRAVITY, GYROSCOPE
}
