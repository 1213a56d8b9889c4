/*
 * Builds a CrashRequest from a crash event, its profile, the tag and timestamped locations, and
 * can encode it as JSON with Gson. crashRequestObject checks that the profile matches the crash,
 * orders the samples and uses the Date extensions to split the crash time into a date string and a
 * minute offset. The other two builders call crashRequestObject.
 */
package com.zenlara.mentor.tag.utilies

import android.location.Location
import android.os.Build
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileEvent
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.Tag
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class CrashRequestHelper {
    fun crashRequestObject(
        crash: DGTCrashEvent,
        profile: DGTagProfileEvent,
        tag: Tag,
        locations: List<Pair<Date, Location>>
    ): CrashRequest {
        // Throws IllegalStateException when the profile's eventId is not this crash's index.
        val crashSample = crash.index == profile.eventId
        if (!crashSample) {
            throw IllegalStateException("crashSampleMismatch")
        }
        val samplesArray = profile.profileSamplesArray
        // Rows follow sample index order, whatever order the array had.
        val sortedSamples = samplesArray.sortedBy { it.index }

        val normalizedSamples: MutableList<Array<Short>> = sortedSamples.map {
            arrayOf(it.xAcc, it.yAcc, it.zAcc)
        }.toMutableList()

        // The crash timestamp is in seconds, and Date needs milliseconds.
        val (date, timezone) = Date(TimeUnit.SECONDS.toMillis(crash.timestamp.toLong())).getDateStringAndTimezone()

        return CrashRequest(
            samples = ArrayList(normalizedSamples),
            tag = CrashRequestTagInfo(
                tag
            ),
            crash = CrashRequestCrashInfo(
                crash
            ),
            device = CrashRequestDeviceInfo.getInfo(),
            locations = locations.toCrashRequestLocationInfo(),
            date = date,
            timezone = timezone,
        )
    }

     /**
      * Returns the same object as crashRequestObject; no JSON encoding happens here.
      */
     fun crashRequestJSON(
        crash: DGTCrashEvent,
        profile: DGTagProfileEvent,
        tag: Tag,
        locations: List<Pair<Date,Location>>
    ): CrashRequest {
        return crashRequestObject(crash, profile, tag,locations)
    }

    fun crashRequestJSONString(
        crash: DGTCrashEvent,
        profile: DGTagProfileEvent,
        tag: Tag,
        locations: List<Pair<Date,Location>>
    ): String {
        val crashRequest =  crashRequestObject(crash, profile, tag,locations)
        val gson = Gson()
        return gson.toJson(crashRequest)
    }
}

/**
 * Splits off the last six characters as the offset and turns them into minutes. A suffix of +05:30
 * gives 5*60+30 = 330, and -03:30 gives -180-30 = -210. An hour or minute part that cannot be
 * parsed counts as 0.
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

fun Date.toCrashRequestString(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH).format(this)

internal fun List<Pair<Date, Location>>.toCrashRequestLocationInfo(): List<CrashRequestLocationInfo> =
    map { CrashRequestLocationInfo(it) }

/**
 * Bearing and speed accuracy exist only from API 26, so older devices and fixes without these
 * values give null.
 */
fun Location.getBearingAccuracyOrNull(): Float? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasBearingAccuracy()) bearingAccuracyDegrees else null

fun Location.getSpeedAccuracyOrNull(): Float? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasSpeedAccuracy()) speedAccuracyMetersPerSecond else null
