/*
 * Holds one trip status report and derives its TripStatus from a numeric code; the secondary
 * constructor maps a TripStatus back to that code and leaves the distance null, so both
 * construction paths agree on the status.
 */
package com.zenlara.tagframework.model

data class DGTTripStatus(
    val lastUpdateTimestamp: Int,
    val duration: Int,
    val trip_id: Int,
    internal var distance_traveled: Int?,

    private val statusCode: Int,
    val status: TripStatus = when (statusCode) {
        0 -> TripStatus.Start
        1 -> TripStatus.Stop
        2 -> TripStatus.Restart
        else -> TripStatus.Unknown
    }
) {
    constructor(
        lastUpdateTimestamp: Int,
        duration: Int,
        trip_id: Int,
        tripStatus: TripStatus
    ) : this(
        lastUpdateTimestamp = lastUpdateTimestamp,
        duration = duration,
        trip_id = trip_id,
        distance_traveled = null,
        statusCode = when (tripStatus) {
            TripStatus.Start -> 0
            TripStatus.Stop -> 1
            TripStatus.Restart -> 2
            // -1 falls to the else branch of the status default, so Unknown survives the round
            // trip.
            TripStatus.Unknown -> -1
        }
    )

    // The raw status code is left out of the text form
    override fun toString(): String =
        "DGTTripStatus(lastUpdateTimestamp=$lastUpdateTimestamp, duration=$duration, trip_id=$trip_id, distance_traveled=$distance_traveled, status=$status)"
}
