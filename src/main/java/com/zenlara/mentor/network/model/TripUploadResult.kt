/*
 * Lists outcomes of creating or updating a trip: success, failures, or late or future timing.
 */
package com.zenlara.mentor.network.model

enum class TripUploadResult {
    TRIP_UPDATE_FAILED_NETWORK_ISSUE,
    TRIP_UPDATE_UPLOAD_SUCCESSFUL,
    TRIP_CREATE_LATE,
    TRIP_CREATE_IN_FUTURE,
    TRIP_UPDATE_LATE,
    TRIP_UPDATE_FAILED
}
