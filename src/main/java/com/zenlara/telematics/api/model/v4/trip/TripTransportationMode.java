/*
 * Eleven serializable constants naming modes of transport, from CAR to WALK_OR_RUN, plus separate
 * OTHER and UNKNOWN values.
 */
package com.zenlara.telematics.api.model.v4.trip;

import java.io.Serializable;

public enum  TripTransportationMode implements Serializable {
    CAR,
    TRUCK,
    BUS,
    TRAIN,
    BOAT,
    AIRPLANE,
    BICYCLE,
    MOTORCYCLE,
    WALK_OR_RUN,
    OTHER,
    UNKNOWN
}
