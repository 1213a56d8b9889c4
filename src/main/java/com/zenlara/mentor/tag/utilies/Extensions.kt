/*
 * Small conversions for tag firmware strings, second counts and stored events.
 */
package com.zenlara.mentor.tag.utilies

import com.zenlara.mentor.tag.storage.model.EventModel
import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.Tag
import java.util.Date
import java.util.UnknownFormatConversionException
import java.util.concurrent.TimeUnit

/**
 * Keeps only digits and dots, so "v1.2.3b" becomes "1.2.3"; a null version stays null.
 */
fun Tag.fwVersionNoSpecialChars(): String?
    = fw_version?.replace(Regex("[^\\d.]"), "")

/**
 * Reads the Int as seconds since the epoch, so 60 gives 60000 ms.
 */
fun Int.secToDate(): Date = Date(TimeUnit.SECONDS.toMillis(this.toLong()))

/**
 * Converts only crash events; peak_acceleration, peak_angle and severity_level_crash are asserted
 * non-null, so a crash missing any of them throws NullPointerException.
 */
fun EventModel.toDGTCrashEvent(): DGTCrashEvent =
     if (isCrash){
        DGTCrashEvent(
            index,
            timestamp,
            peak_acceleration!!,
            peak_angle!!,
            duration,
            trip_id,
            severity_level_crash!!
        )
    } else {
        // Non-crash events are rejected with an exception rather than returning null.
        throw UnknownFormatConversionException("this is event is not a crash")
    }
