package com.zenlara.telematics.api.model.v4.trip;

import java.io.Serializable;

/**
 * Describes status of the trip.
 */
public enum TripStatus implements Serializable
{
    /** trip was processed successfully */
    SUCCESS,
    /** trip data was bad */
    BAD_DATA,
    /** trip was recorded in unsupported mode */
    UNSUPPORTED_MODE,
    /** trip data arrived late */
    LATE,
    /** the device is not supported */
    UNSUPPORTED_DEVICE,
    /** trip did not have enough data to process it */
    INSUFFICIENT_DATA,
    /** unknown error */
    UNKNOWN_ERROR,
    /** trip happened outside work hours */
    OUT_OF_WORK_HOURS
}
