/*
 * Trip status: SUCCESS or one of four other outcomes naming what prevented it.
 */
package com.zenlara.telematics.api.model.v2.trip;

import java.io.Serializable;

public enum TripStatus implements Serializable {
    SUCCESS,
    INSUFFICIENT_DATA,
    BAD_DATA,
    UNSUPPORTED_MODE,
    UNKNOWN_ERROR
}
