/*
 * Turns epoch-millisecond timestamps and date strings into display text for the UI. Relative
 * labels (today, yesterday, hours or minutes ago) come from comparing the timestamp with the
 * current device calendar. Localized words come from MentorValues string resources, and the clock
 * style follows DateUtil.is24HoursFormat. Absolute dates go through a new SimpleDateFormat on each
 * call, in a zone that getTimeZone resolves from a caller-supplied id or else in the device
 * default zone. The only state is two pattern strings fixed in init.
 */
package com.zenlara.mentor.util.uiutil

import com.zenlara.mentor.business.R
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TextUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object DateDataFormatter {

    /**
     * Month-day-time patterns used for older entries by getTripDateString and
     * getMessageTimeString; the twelve-hour one adds an AM/PM marker.
     */
    private lateinit var formatterForTripTwelveHours: String
    private lateinit var formatterForTripTwentyFourHours: String

    init {
        formatterForTripTwelveHours = "MMM dd, h:mm a"
        formatterForTripTwentyFourHours = "MMM dd, HH:mm"
    }
    /**
     * Uses a fixed weekday-first twelve-hour pattern, ignoring the device 24-hour setting.
     */
    fun getFullDate(timestamp: Long, timeZoneId: String): String {
        val date = java.util.Date(timestamp)
        val simpleFormat = java.text.SimpleDateFormat("EEE MMM dd, h:mm a")
        simpleFormat.timeZone = getTimeZone(timeZoneId)
        return simpleFormat.format(date)
    }

    private fun getSimpleFormatDate(timestamp: Long, formatter: String, timeZoneId: String): String {
        val date = java.util.Date(timestamp)
        val simpleFormat = java.text.SimpleDateFormat(formatter)
        simpleFormat.timeZone = getTimeZone(timeZoneId)
        return simpleFormat.format(date)
    }


    /**
     * Unlike the overload above, this sets no zone, so the formatter keeps the device default
     * zone.
     */
    private fun getSimpleFormatDate(timestamp: Long, formatter: String): String {
        val date = java.util.Date(timestamp)
        val simpleFormat = java.text.SimpleDateFormat(formatter)
        return simpleFormat.format(date)
    }


    /**
     * Compares only the day of month on the device calendar; the seven-day limit stops the same
     * numbered day a month earlier from counting as today.
     */
    fun getTripDateString(timestamp: Long, timeZoneId: String): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        val nowCal = Calendar.getInstance()
        val timeFormat: String = if (DateUtil.is24HoursFormat()) {
            "HH:mm"
        } else {
            "h:mm a"
        }

        return when {
            nowCal.get(Calendar.DATE) == cal.get(Calendar.DATE) && (nowCal.time.time - timestamp) < 7 * 24 * 60 * 60 * 1000L -> {
                MentorValues.getString(R.string.today) + ", " + getSimpleFormatDate(
                    timestamp,
                    timeFormat,
                    timeZoneId
                )
            }
            // Only a difference of exactly one counts as yesterday, so on the first of a month the
            // previous day gives a negative difference and falls through to the full date.
            nowCal.get(Calendar.DATE) - cal.get(Calendar.DATE) == 1 && (nowCal.time.time - timestamp) < 7 * 24 * 60 * 60 * 1000L -> {
                MentorValues.getString(R.string.yesterday) + ", " + getSimpleFormatDate(
                    timestamp,
                    timeFormat,
                    timeZoneId
                )
            }
            else -> {
                // Older timestamps show month, day and time, passed through
                // TextUtil.covertFirstLetterToCapital.
                if (DateUtil.is24HoursFormat()) {
                    TextUtil.covertFirstLetterToCapital(
                        getSimpleFormatDate(
                            timestamp,
                            formatterForTripTwentyFourHours,
                            timeZoneId
                        )
                    )
                } else {
                    TextUtil.covertFirstLetterToCapital(
                        getSimpleFormatDate(
                            timestamp,
                            formatterForTripTwelveHours,
                            timeZoneId
                        )
                    )
                }

            }
        }
    }


    fun getCircleUserAddressDateString(timestamp: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        val nowCal = Calendar.getInstance()
        val timeFormat: String = if (DateUtil.is24HoursFormat()) {
            "HH:mm"
        } else {
            "h:mm a"
        }
        return TextUtil.covertFirstLetterToCapital(getSimpleFormatDate(timestamp, timeFormat))

    }

    /**
     * Uses the same today/yesterday day-of-month test as getTripDateString but takes no zone id.
     */
    fun getMessageTimeString(timestamp: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        val nowCal = Calendar.getInstance()

        return when {
            nowCal.get(Calendar.DATE) == cal.get(Calendar.DATE) && (nowCal.time.time - timestamp) < 7 * 24 * 60 * 60 * 1000L -> {
                // same day: "N hours ago", "one hour ago", or "N min ago" (at least 1 min)
                val dateDiff = nowCal.timeInMillis - timestamp
                // Integer division runs before toFloat, so the rounding calls only convert whole
                // numbers: 150 minutes gives hourDiff 2 and the hours-ago text, 90 minutes gives
                // one_hour_ago, and 30 minutes gives the minutes-ago text with 30.
                val hourDiff = (dateDiff / (1000 * 60 * 60)).toFloat()
                val minDiff = (dateDiff / (1000 * 60)).toFloat()
                if (hourDiff.roundToLong() >= 2) {
                    String.format(
                        MentorValues.getString(R.string.hours_ago_android),
                        hourDiff.roundToInt()
                    )
                } else if (hourDiff.roundToInt() == 1) {
                    MentorValues.getString(R.string.one_hour_ago)
                } else {
                    String.format(MentorValues.getString(R.string.min_ago_android), minDiff.roundToInt())
                    if (minDiff.roundToInt() >= 2) {
                        String.format(
                            MentorValues.getString(R.string.min_ago_android),
                            minDiff.roundToInt()
                        )
                    } else {
                        // Anything under two minutes is shown as one minute, including a slightly
                        // future timestamp whose minDiff is zero or negative.
                        String.format(MentorValues.getString(R.string.min_ago_android), 1)
                    }
                }
            }
            nowCal.get(Calendar.DATE) - cal.get(Calendar.DATE) == 1 && (nowCal.time.time - timestamp) < 7 * 24 * 60 * 60 * 1000L -> {
                MentorValues.getString(R.string.yesterday)
            }
            else -> {
                // show date and time, example, Mar 12, 3:45 PM
                if (DateUtil.is24HoursFormat()) {
                    // No zone is set, so the date prints in the device default zone.
                    getSimpleFormatDate(timestamp, formatterForTripTwentyFourHours)
                } else {
                    getSimpleFormatDate(timestamp, formatterForTripTwelveHours)
                }
            }
        }
    }

    /**
     * If either the timestamp or the zone id is null, the result is an empty string. The pattern
     * goes straight to SimpleDateFormat, which throws on an invalid pattern.
     */
    fun getCustomizedFormatDate(paten: String, timestamp: Long?, timeZoneId: String?): String {
        if (timestamp != null && timeZoneId != null) {
            val date = java.util.Date(timestamp)
            val simpleFormat = java.text.SimpleDateFormat(paten)
            simpleFormat.timeZone = getTimeZone(timeZoneId)
            return simpleFormat.format(date)
        }
        return ""
    }


    /**
     * Splits the value into whole hours, minutes and seconds by successive subtraction and drops
     * leftover milliseconds, and each result starts with a space. For example, 3,725,000 ms gives
     * 1 h, 2 with the plural minute unit, and 5 secs, while 65,000 ms gives 1 with the singular
     * unit and 5 secs.
     */
    fun convertMilSecondToHourMinSeconds(milSeconds: Long): String {
        val hours = (milSeconds / (1000 * 60 * 60)).toInt()
        // The Long literals keep hours times 3,600,000 in Long arithmetic, so large inputs do not
        // overflow Int.
        val mins = ((milSeconds - hours * (1000 * 60 * 60L)) / (1000 * 60)).toInt()
        val sec = ((milSeconds - hours * (1000 * 60 * 60L) - mins * (1000 * 60L)) / 1000).toInt()

        // When hours are present, the minute field is always printed, and a zero count uses the
        // singular unit string.
        return if (hours > 0) {
            if (mins > 0) {
                " $hours h $mins ${MentorValues.getString(R.string.mins)} $sec ${MentorValues.getString(
                    R.string.secs
                )}"
            } else {
                " $hours h $mins  ${MentorValues.getString(R.string.min)} $sec ${MentorValues.getString(
                    R.string.secs
                )}"
            }
        } else if (mins > 0) {
            if (mins > 1) {
                " $mins ${MentorValues.getString(R.string.mins)} $sec ${MentorValues.getString(R.string.secs)}"
            } else {
                " $mins  ${MentorValues.getString(R.string.min)} $sec ${MentorValues.getString(R.string.secs)}"
            }
        } else {
            " $sec ${MentorValues.getString(R.string.secs)}"
        }
    }

    /**
     * Resolves timeZoneId. An unknown id, which the lookup gives as GMT, or a lookup that throws
     * gives the device default zone.
     */
    private fun getTimeZone(timeZoneId: String): TimeZone {
        val tz: TimeZone = try {
            TimeZone.getTimeZone(timeZoneId)
        } catch (e: Exception) {
            TimeZone.getDefault()
        }

        // The check is on the id, so an explicit "GMT" request is also replaced by the device
        // default zone.
        if (tz.id == "GMT") {
            return TimeZone.getDefault();
        } else {
            return tz
        }
    }

    /**
     * Reparses a year-month-day string into month-year or month-day-year text in the default
     * locale; a parse failure is swallowed and gives null.
     */
    fun getTripDateFormat(date: String, isMonth: Boolean): String? {

        var formattedDate: String? = null
        try {
            val tripDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
            tripDate?.let {
                formattedDate = if (isMonth) {
                    SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(it.time)
                } else {
                    SimpleDateFormat("MMM dd yyyy", Locale.getDefault()).format(it.time)
                }
            }
        } catch (e: Exception) {
        }
        return formattedDate
    }

    /**
     * Parses year-month-day when isFico is true and year-month otherwise, and renders both as
     * abbreviated month, comma, year, or null on failure.
     */
    fun getFicoAndDriverIndexDateFormat(date: String, isFico: Boolean): String? {

        var formattedDate: String? = null
        try {
            var tripDate: Date? = null
            if (isFico) {
                tripDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
            } else {
                tripDate = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(date)
            }
            tripDate?.let {
                formattedDate = SimpleDateFormat("MMM, yyyy", Locale.getDefault()).format(it.time)
            }
        } catch (e: Exception) {
        }
        return formattedDate
    }


}
