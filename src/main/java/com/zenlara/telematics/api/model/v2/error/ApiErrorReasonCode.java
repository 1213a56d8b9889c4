/*
 * Reason codes an API error can carry, covering trip timing, empty request parameters, lookup
 * failures, authorization and pairing. Java serialization and Gson's default enum handling both
 * use the constant name, so renaming a constant changes the value exchanged.
 */
package com.zenlara.telematics.api.model.v2.error;

import java.io.Serializable;

public enum ApiErrorReasonCode implements Serializable {
    TRIP_CREATE_LATE,
    TRIP_CREATE_IN_FUTURE,
    TRIP_UPDATE_LATE,
    REMOTE_SERVICE_PROBLEM,
    PARAMETER_DRIVER_ID_IS_EMPTY,
    PARAMETER_FILE_NAME_IS_EMPTY,
    PARAMETER_TRIP_ID_IS_EMPTY,
    DUPLICATE_TRIP,
    TRIP_NOT_FOUND,
    UNAUTHORIZED,
    INVALID_DATA,
    INSUFFICIENT_DATA,
    GENERAL_ERROR,
    PARAMETER_TRIP_INVALID,
    PARAMETER_TRIP_UPDATE_INVALID,
    PARAMETER_TRIP_UPDATE_MODE_AND_DISPUTED_ARE_EMPTY,
    PARAMETER_COUNTRY_IS_EMPTY,
    PARAMETER_STATE_IS_EMPTY,
    INPUT_IS_EMPTY,
    PARAMETER_ROAD_SEGMENT_ID_IS_EMPTY,
    PARAMETER_UNIT_OF_MEASURE_IS_EMPTY,
    PARAMETER_SPEED_LIMIT_IS_EMPTY,
    NO_PAIRING
}
