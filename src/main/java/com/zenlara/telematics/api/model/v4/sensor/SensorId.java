/*
 * Sensor constants that Trip collects in its faultySensors set.
 */
package com.zenlara.telematics.api.model.v4.sensor;

public enum SensorId
{
    GPS,
    ACCELERATION,
    GRAVITY,
    GYROSCOPE,
    SEAT_BELT,
    FUEL,
    GEAR_POSITION
}
