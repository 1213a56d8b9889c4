/*
 * Two values, PHONE or TAG, for Trip's accelerometerSource field.
 */
package com.zenlara.telematics.api.model.v4.trip;

public enum TripAccelerometerSource
{
    PHONE, TAG
}
