package com.zenlara.mentor.tag.utilies

import android.location.Location
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Treats the last six characters as an offset like "+05:30" and returns it in minutes, e.g.
 * "+05:30" gives 330 and "-03:30" gives -210. Unparsable parts count as 0.
 */
fun Date.getDateStringAndTimezone(): Pair<String, Int> =
    this.toCrashRequestString()
        .let { it.substring(0, it.length - 6) to it.substring(it.length - 6) }
        .let { (datePart, timezonePart) ->
            val parts = timezonePart.split(":")
            val hours = parts.firstOrNull()?.toIntOrNull() ?: 0
            val minutes = parts.lastOrNull()?.toIntOrNull() ?: 0
            // Minutes of a negative offset count towards the negative total as well
            datePart to if (timezonePart.startsWith("-")) hours * 60 - minutes else hours * 60 + minutes
        }

/**
 * Locale.ENGLISH keeps ASCII digits whatever the device locale, so the suffix split above stays
 * valid.
 */
fun Date.toCrashRequestString(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH).format(this)

internal fun List<Pair<Date, Location>>.toCrashRequestLocationInfo(): List<CrashRequestLocationInfo> =
    map { CrashRequestLocationInfo(it) }

/**
 * Bearing and speed accuracy exist only from API 26, and only when the fix reports them.
 */
fun Location.getBearingAccuracyOrNull(): Float? =
    if (Build.VERSION.SDK_INT >= 26 && hasBearingAccuracy()) bearingAccuracyDegrees else null

fun Location.getSpeedAccuracyOrNull(): Float? =
    if (Build.VERSION.SDK_INT >= 26 && hasSpeedAccuracy()) speedAccuracyMetersPerSecond else null
