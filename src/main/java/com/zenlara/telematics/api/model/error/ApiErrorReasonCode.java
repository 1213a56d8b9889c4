package com.zenlara.telematics.api.model.error;

import java.io.Serializable;

/**
 * Java serializes enum constants by name, so renaming a constant breaks values that were already
 * serialized. Adding constants leaves existing names valid. Treat the names exactly as spelled.
 */
public enum ApiErrorReasonCode implements Serializable {
    TRIP_CREATE_LATE,
    TRIP_CREATE_IN_FUTURE, //Failed in creating a trip. The expected date of the trip has not yet come.
    TRIP_UPDATE_LATE,
    REMOTE_SERVICE_PROBLEM, //A problem has occurred in the server.
    PARAMETER_DRIVER_ID_IS_EMPTY, //Driver ID is not specified.
    PARAMETER_FILE_NAME_IS_EMPTY, //File name is not specified.
    PARAMETER_TRIP_ID_IS_EMPTY, //Trip ID entered is empty or blank.
    DUPLICATE_TRIP, //Trip was created previously.
    TRIP_NOT_FOUND, //This trip is not detected in the system.
    UNAUTHORIZED,
    INVALID_DATA, //The data is corrupted.
    INSUFFICIENT_DATA, //The data for analysis is not enough.
    GENERAL_ERROR, //A problem has occurred in the server.

    PARAMETER_TRIP_INVALID, //The parameters for creating the trip are incorrect.
    PARAMETER_TRIP_UPDATE_INVALID, //The parameters for changing the trip status are incorrect.
    PARAMETER_TRIP_UPDATE_MODE_AND_DISPUTED_ARE_EMPTY, //Both "mode" and "disputable" fields can not be empty.
    PARAMETER_COUNTRY_IS_EMPTY, //Country parameter is empty.
    PARAMETER_STATE_IS_EMPTY, //State parameter is empty.
    INPUT_IS_EMPTY, //The input entered is empty.
    PARAMETER_ROAD_SEGMENT_ID_IS_EMPTY, //The ID of the road is not specified.
    PARAMETER_UNIT_OF_MEASURE_IS_EMPTY, //The unit of measurement is not specified.
    PARAMETER_SPEED_LIMIT_IS_EMPTY, //The speed limit is not specified.
    NO_PAIRING,
    PARAMETER_TIMZONE_IS_EMPTY, //The time zone is not specified.
    PARAMETER_TIMZONE_INVALID, //The specified time zone is not valid.
    PARAMETER_FROM_DATE_INVALID,
    PARAMETER_TO_DATE_INVALID,
    PARAMETER_APP_IS_EMPTY,
    PARAMETER_TSP_IS_EMPTY,
    PARAMETER_SESSION_ID_INVALID,
    DUPLICATE_REQUEST_TO_END_DRIVING_SESSION,
    DUPLICATE_REQUEST_TO_UPDATE_TRIP,
    PARAMETER_DRIVER_ID_AND_VIN_ARE_EMPTY, //The ID and vin of the driver are both empty.
    PARAMETER_START_TIME_INVALID, //The start time is not valid.
    DUPLICATE_REQUEST_TO_MARK_END_DRIVING_SESSION, //Request to mark the end of the driving session has been sent before.
    PARAMETER_SCORE_TYPE_INVALID //Score type is not valid.

}
