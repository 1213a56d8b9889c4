package com.zenlara.telematics.api.model.v4.trip;

import java.io.Serializable;

/**
 * Describes driver’s mode.
 */
public enum TripDriveMode implements Serializable
{
    /** driving */
    DRIVER,
    /** traveling as passenger */
    PASSENGER,
    /** personal use */
    PERSONAL,
    /** drive mode not identified */
    NOT_APPLICABLE
}
