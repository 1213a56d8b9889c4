/*
 * Trip record whose start and optional end are timestamps in seconds. The date and time strings
 * are rebuilt on every access, using the default time zone.
 */
package com.zenlara.mentor.tag.storage.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class TripModel(
    val trip_id: Int,
    val serial_number: String,
    val start: Int,
    var end: Int?
) : Serializable {
    /**
     * Seconds are multiplied by 1000 because Date takes milliseconds, so a start of 60 becomes
     * Date(60000).
     */
    val startDate: String
        get() = SimpleDateFormat(
            "MM-dd-yyyy",
            Locale.ENGLISH
        ).format(Date(start.toLong().times(1000)))

    val startHour: String
        get() = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date(start.toLong().times(1000)))

    /**
     * Returns null while end is still null.
     */
    val endHour: String?
        get() = end?.let {
            SimpleDateFormat(
                "HH:mm:ss",
                Locale.ENGLISH
            ).format(Date(it.toLong().times(1000)))
        }
}
