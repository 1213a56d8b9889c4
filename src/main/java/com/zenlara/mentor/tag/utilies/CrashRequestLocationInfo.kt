/*
 * Flattens a timestamped Android Location into a record of plain fields, with the Date split into
 * a string and an integer timezone by getDateStringAndTimezone.
 */
package com.zenlara.mentor.tag.utilies

import android.location.Location
import android.os.Build
import java.util.Date

data class CrashRequestLocationInfo(
    val date: String,
    val timezone: Int,
    val lat: Double,
    val lon: Double,
    val speed: Float,
    val speed_accuracy: Float?,
    val altitude: Double,
    val horizontal_accuracy: Float,
    val vertical_accuracy: Float,
    val course: Float,
    val course_accuracy: Float?,
) {
    /**
     * Builds the record from a (Date, Location) pair, calling getDateStringAndTimezone once per
     * component. Vertical accuracy is verticalAccuracyMeters only on API 26+ when the Location
     * reports one; otherwise the horizontal accuracy is reused.
     */
    constructor(timedLocation: Pair<Date, Location>) : this(
        timedLocation.first.getDateStringAndTimezone().first,
        timedLocation.first.getDateStringAndTimezone().second,
        timedLocation.second.latitude,
        timedLocation.second.longitude,
        timedLocation.second.speed,
        timedLocation.second.getSpeedAccuracyOrNull(),
        timedLocation.second.altitude,
        timedLocation.second.accuracy,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && timedLocation.second.hasVerticalAccuracy())
            timedLocation.second.verticalAccuracyMeters
        else
            timedLocation.second.accuracy,
        timedLocation.second.bearing,
        timedLocation.second.getBearingAccuracyOrNull()
    )
}
