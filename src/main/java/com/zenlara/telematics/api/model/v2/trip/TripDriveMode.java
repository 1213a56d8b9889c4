/*
 * Drive modes a trip can carry, including NOT_APPLICABLE.
 */
package com.zenlara.telematics.api.model.v2.trip;

import java.io.Serializable;

public enum TripDriveMode implements Serializable {
    DRIVER,
    PASSENGER,
    PERSONAL,
    NOT_APPLICABLE
}
