/*
 * Converts between timestamps, clock strings and second counts, and builds readable dates and
 * durations, all in the device's default time zone and locale. Each method makes its own Calendar
 * or SimpleDateFormat per call, so the object keeps no mutable state beyond a logger and two
 * pattern strings. The scheduling helpers follow one path: take the current instant, set the hour,
 * zero the smaller fields, then add days, and the next-working-day variants ask the private
 * day-count helper how far to skip. Duration text takes its unit words from string resources
 * through MentorValues.
 */
package com.zenlara.mentor.util

import android.text.format.DateFormat
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.telematics.api.model.v4.trip.Trip
import java.sql.Timestamp
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DATE
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.FRIDAY
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SATURDAY
import java.util.Calendar.SECOND
import java.util.Calendar.SUNDAY
import java.util.Calendar.getInstance
import java.util.Collections.sort
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale.getDefault
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt
import org.apache.log4j.Logger

object DateUtil {
    private val logger: Logger = Logger.getLogger(DateUtil::class.java.simpleName)
    /**
     * Shared by every method that writes or parses a plain calendar date, so a change here alters
     * both directions at once.
     */
    private const val yearMonthDayFormat = "yyyy-MM-dd"
    private const val tokenExpiryFormat = "EEEE, MMMM dd, yyyy"

    fun getMonthDayFormatter(): SimpleDateFormat {
        return getFormat("MM/d")
    }

    /**
     * Hour 0 is not turned into 12: (0, 15) gives "00:15 AM", while (13, 5) gives "01:05 PM" and
     * (12, 0) stays "12:00 PM".
     */
    fun convertTwentyFourHourToTwelvesHourFormat(hourOfDay: Int, minute: Int): String {
        var hour = hourOfDay
        var amPm = "AM"
        if (hourOfDay >= 12) {
            amPm = "PM"
            if (hourOfDay != 12) hour -= 12
        }
        return String.format("%02d:%02d %s", hour, minute, amPm)
    }

    fun convertHourFormatFromTwelvesToTwentyFour(currentTime: String): Int {
        // Needs at least five characters with the hour before the first colon, as in "07:30 PM"; a
        // shorter string throws. "07:30 PM" yields 19, and "12:10 AM" yields 0.
        val hour = currentTime.substring(0, 5).split(":".toRegex()).toTypedArray()[0].toInt()
        return if (currentTime.uppercase().contains("PM") && hour != 12) hour + 12 else if (currentTime.uppercase().contains("AM") && hour == 12) 0 else hour
    }

    fun getMinFormatFromTwelvesToTwentyFour(currentTime: String): Int {
        return currentTime.substring(0, 5).split(":".toRegex()).toTypedArray()[1].toInt()
    }

    fun getDayOfWeekForWorkHours(): Int {
        val calendar = getInstance()
        calendar.time = Date(System.currentTimeMillis())
        val day = calendar[DAY_OF_WEEK]
        // Calendar numbers Sunday as 1 and Saturday as 7, so this maps Monday to 1 through
        // Saturday to 6 and moves Sunday to 7.
        return if (day in 2..7) calendar[DAY_OF_WEEK] - 1 else 7
    }

    fun getUtcOffset(): String {
        val timeZone = TimeZone.getDefault()
        val mtz = GregorianCalendar.getInstance(timeZone)
        // The offset is taken at the current instant, so daylight saving time is included.
        val offsetInMillis = timeZone.getOffset(mtz.timeInMillis)
        // Integer division truncates toward zero and abs drops the sign, so -19800000 ms gives 5
        // hours and 30 minutes, and the sign is added back below as "-05:30".
        val offset = String.format("%02d:%02d",
                abs(offsetInMillis / 3600000),
                abs(offsetInMillis / 60000 % 60))
        return if (offsetInMillis >= 0){
            "+"
        }else{
            "-"
        }+offset
    }

    fun getFormat(format: String): SimpleDateFormat {
        return SimpleDateFormat(format, getDefault())
    }

    /**
     * This method sorts Trip objects according to their start timestamps.
     * isAsc - When it is true the order is ascending.
     * When it is false the order is descending
     */

    fun sortByDate(myTripList: List<Trip>, isAsc: Boolean) {
        // Sorts the caller's list in place; the list must be mutable at run time, and a null start
        // timestamp on any trip throws.
        val myTrips = myTripList as MutableList<Trip>
        if (isAsc) {
            sort(myTrips
            ) { item1: Trip, item2: Trip -> item1.startTimestamp!!.compareTo(item2.startTimestamp!!) }
        } else {
            sort(myTrips
            ) { item1: Trip, item2: Trip -> item2.startTimestamp!!.compareTo(item1.startTimestamp!!) }
        }
    }

    fun secToHour(sec: Int?): String {
        if (sec == null) {
            return "0"
        }
        // roundToInt rounds halves up, so 5400 seconds (1.5 h) gives "2"; the pattern adds
        // grouping separators for large totals.
        return DecimalFormat("#,###,###").format(
                (sec / 3600.0).roundToInt())
    }

    fun secToHHMMSS(sec: Int?, isCsv: Boolean): String {
        if (sec == null) {
            return "0"
        }
        val hour: Int = sec / 3600
        val minute = sec % 3600 / 60
        val second = sec % 60
        val strBuilder = StringBuilder()
        // CSV output keeps the hours unpadded and appends seconds, so 3725 seconds becomes
        // "1:02:05"; otherwise the same value becomes "01:02".
        if (isCsv) {
            strBuilder.append(hour)
        } else {
            strBuilder.append(getMinimumTwoDigitNumber(hour))
        }
        strBuilder.append(":")
        strBuilder.append(getMinimumTwoDigitNumber(minute))
        if (isCsv) {
            strBuilder.append(":")
            strBuilder.append(getMinimumTwoDigitNumber(second))
        }
        return strBuilder.toString()
    }

    /**
     * Pads 0 to 9 with a leading zero; larger values are returned unchanged.
     */
    private fun getMinimumTwoDigitNumber(digit: Int): String {
        return if (digit == 0) {
            "00"
        } else if (digit < 10) {
            StringBuilder().append(0).append(digit).toString()
        } else {
            digit.toString()
        }
    }

    fun getDurationStringFromSeconds(duration: Int): String {
        val minutes = duration / 60
        val secondsExceedingMinutes = duration % 60

        // 125 seconds becomes "2 <mins> 5 <secs>". When exactly one second remains, the combined
        // "and 1 sec" resource carries the whole unit text, so 61 gives "1 <min_and_1_sec>".
        return if (minutes > 0) {
            if (secondsExceedingMinutes != 0) {
                val differentSecondStringFormat = if (secondsExceedingMinutes == 1) {
                    if (minutes == 1) {
                        R.string.min_and_1_sec
                    } else {
                        R.string.mins_and_1_sec
                    }
                } else {
                    if (minutes == 1) {
                        R.string.min
                    } else {
                        R.string.mins
                    }
                }
                if (secondsExceedingMinutes == 1) {
                    "$minutes ${MentorValues.getString(differentSecondStringFormat)}"
                } else {
                    "$minutes ${MentorValues.getString(differentSecondStringFormat)} $secondsExceedingMinutes ${MentorValues.getString(R.string.secs)}"
                }

            } else {
                "$minutes ${
                    if (minutes == 1) {
                        MentorValues.getString(R.string.minute)
                    } else {
                        MentorValues.getString(R.string.minutes)
                    }
                }"
            }
        } else {
            // A zero duration has no minutes and no seconds, so it is shown as one second rather
            // than as zero.
            val durationAsSecond = if (secondsExceedingMinutes == 0) {
                1
            } else {
                secondsExceedingMinutes
            }
            val differentSecondStringFormat = if (durationAsSecond == 1) {
                R.string.second
            } else {
                R.string.seconds
            }
            "$durationAsSecond ${MentorValues.getString(differentSecondStringFormat)}"

        }
    }

    fun getTokenExpiryDate(tokenExpiryTime: Long): String {
        // Formats the epoch millis in the default time zone with the full weekday and month names.
        return DateFormat.format(tokenExpiryFormat, tokenExpiryTime).toString()
    }

    fun getDayMonthYearAndTime(timeStamp: Long): String {
        return DateFormat.format("EEEE, MMMM dd, yyyy, h:mm:ss aa", timeStamp).toString()
    }

    fun getFormatDateForTripDetail(timestamp: Long): String {
        val sdf = SimpleDateFormat("h:mm:ss aa")
        val netDate = Date(timestamp)
        return sdf.format(netDate)
    }

    fun getHourFromTimeStamp(timestamp: Long): Int {
        val sdf = SimpleDateFormat("HH")
        val netDate = Date(timestamp)
        // "HH" yields 00 to 23 in the local zone, so the parsed result lies in 0..23.
        return sdf.format(netDate).toInt()
    }

    fun secRoundToMin(sec: Int): String {
        var min = sec / 60
        val secs = sec % 60

        // Rounds up only when more than 30 seconds remain: 90 gives "1  <min>", 91 gives "2
        // <mins>"; under a minute, the raw seconds are shown.
        return if (min >= 1) {
            if (secs > 30) {
                min++
            }
            if (min > 1) {
                "$min  ${MentorValues.getString(R.string.mins)}"
            } else {
                "$min  ${MentorValues.getString(R.string.min)}"
            }
        } else {
            "$secs ${MentorValues.getString(R.string.secs)}"
        }
    }

    fun secToMinAndHours(seconds: Long, isInSeconds: Boolean): String {

        var currMin = (seconds / 60)
        var currHour = (seconds / 3600)
        // For 3725 seconds the division gives 62 minutes and 1 hour; removing the hour leaves 2
        // minutes, and the remaining seconds come out as 5.
        currMin -= (currHour * 60)
        val currSecs = seconds - (currMin * 60) - (currHour * 3600)
        var minutes: String
        // In seconds mode 3725 becomes "01:02:05", and a value under an hour drops the hour field.
        return if (isInSeconds) {
            minutes = if (currHour > 0) {
                String.format("%02d:%02d:%02d", currHour, currMin, currSecs)
            } else {
                String.format("%02d:%02d", currMin, currSecs)
            }
            return minutes
        } else {
            // Rounds to the nearest minute and carries into the hour: 3599 seconds is 59 min 59 s,
            // which becomes 60 minutes and then "1 h".
            if (currSecs > 29) {
                currMin += 1L
                if (currMin > 59) {
                    currHour += 1
                    currMin = 0
                }
            }
            if (currHour > 0){
                if (currMin>0){
                    minutes = String.format("%d h %02d m", currHour, currMin)
                }else{
                    minutes = String.format("%d h", currHour)
                }
            }else{
                // "%2d" pads with a space rather than a zero, so 5 minutes gives " 5 m".
                minutes = String.format("%2d m", currMin)
            }
            return minutes
        }
    }

    fun getTwoWeeksAgoDateForTrips(): String {
        val pattern = "yyyy-MM-dd"
        val date = SimpleDateFormat(pattern)
        val cal = getInstance()
        // Counts back 14 calendar days from the current moment.
        cal.add(Calendar.DATE, -14)
        return date.format(cal.time)
    }

    fun getYearMonthDays(timeStamp: Long): String {
        val netDate = Date(timeStamp)
        val format = "MMM dd, yyyy"
        return SimpleDateFormat(format).format(netDate)
    }

    fun getYearMonthDaysForTomorrow(): String {
        // Takes the next working day, not the next calendar day, so on a Friday this gives
        // Monday's date.
        val netDate = Date(getNextWorkingDayMorning())
        return SimpleDateFormat(yearMonthDayFormat).format(netDate)
    }

    fun getYearMonthDaysForToday(): String {
        val netDate = Date(getTodayMorning())
        return SimpleDateFormat(yearMonthDayFormat).format(netDate)
    }

    fun getTimeZoneName(): String {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).toString()
    }

    fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }

    fun getYearMonthDaysFromTimeStamp(timeStamp: Long): String {
        val netDate = Date(timeStamp)
        return SimpleDateFormat(yearMonthDayFormat).format(netDate)
    }

    fun getTimeStampFromYearMonthDays(yearMonthDay: String): Long {
        val sdf = SimpleDateFormat(yearMonthDayFormat)
        // Parses to local midnight of that date; text that does not match the pattern throws.
        return sdf.parse(yearMonthDay)!!.time
    }

    fun getHourMinInTwentyFourHourFormat(): String {
        return SimpleDateFormat("HH:mm").format(System.currentTimeMillis())
    }

    fun getComingMidnight(): Long {
        val date = getInstance()
        date[HOUR_OF_DAY] = 0
        date[MINUTE] = 0
        date[SECOND] = 0
        date[MILLISECOND] = 0
        // Calendar carries the added day across month and year ends.
        date.add(Calendar.DATE, 1)
        return date.time.time
    }

    fun getNextWorkingDayMorning(): Long {
        val date = getInstance()
        date[HOUR_OF_DAY] = 9
        date[MINUTE] = 0
        date[SECOND] = 0
        date[MILLISECOND] = 0
        // Lands on 9:00 of the day after today, or of Monday when today is Friday or Saturday.
        date.add(DATE, getDayOfWeek())
        return date.time.time
    }

    fun getTodayMorning(): Long {
        val date = getInstance()
        date[HOUR_OF_DAY] = 9
        date[MINUTE] = 0
        date[SECOND] = 0
        date[MILLISECOND] = 0
        date.add(DATE, 0)
        return date.time.time
    }

    /**
     * Calendar is lenient by default, so an hour outside 0..23 rolls into a neighbouring day.
     */
    fun getTodayTimeStampWithGivenHour(hourOfDay: Int): Long {
        val date = getInstance()
        date[HOUR_OF_DAY] = hourOfDay
        date[MINUTE] = 0
        date[SECOND] = 0
        date[MILLISECOND] = 0
        date.add(DATE, 0)
        return date.time.time
    }

    fun getNextWorkingDayMorningWithGivenHour(hourOfDay: Int): Long {
        val date = getInstance()
        date[HOUR_OF_DAY] = hourOfDay
        date[MINUTE] = 0
        date[SECOND] = 0
        date[MILLISECOND] = 0
        date.add(DATE, getDayOfWeek())
        return date.time.time
    }

    // Number of days until the next working day (Friday -> Monday, Saturday -> Monday)
    private fun getDayOfWeek(): Int {
        // Reads the weekday of the current moment; Sunday falls through to one day, which also
        // lands on Monday.
        val calendar = getInstance()
        calendar.time = Date(System.currentTimeMillis())
        return if (calendar[DAY_OF_WEEK] == FRIDAY) 3 else if (calendar[DAY_OF_WEEK] ==
                SATURDAY) 2 else 1
    }

    fun getTimeStampForHourMin(hour: Int, min: Int): Long {
        val date = getInstance()
        date[HOUR_OF_DAY] = hour
        date[MINUTE] = min
        date[SECOND] = 0
        date[MILLISECOND] = 0
        return date.time.time
    }

    private fun getCurrentMidnight(): Long {
        val date = getInstance()
        date[HOUR_OF_DAY] = 0
        date[MINUTE] = 0
        date[SECOND] = 0
        date[MILLISECOND] = 0
        return date.time.time
    }

    fun isWeekEnd(): Boolean {
        val calendar = getInstance()
        val day = calendar[DAY_OF_WEEK]
        return day == SUNDAY || day == SATURDAY
    }

    fun isLessThenSevenDays(tripTime: Long): Boolean {
        val currentMidnight = getCurrentMidnight()
        // Subtracts six days of milliseconds from today's midnight, so a trip counts if it started
        // today or on any of the six calendar days before.
        val sevenDaysLong = 86400 * 1000 * 6
        return tripTime > currentMidnight - sevenDaysLong
    }

    fun isTimeBeforeTodayMidnight(timeStamp: Long): Boolean {
        val currentMidnight = getCurrentMidnight()
        // Strictly before the start of today, so a trip at exactly midnight counts as today.
        return timeStamp < currentMidnight
    }

    fun getCurrentTimeZoneName(): String {
        return TimeZone.getDefault().id ?: ""
    }

    /**
     * The fraction is rounded to two places and then bucketed: below .45 keeps the hour, .45 to
     * under .75 gives the hour plus 0.3, and higher goes to the next hour. For 2.5 the fraction is
     * 0.5 and the result is 2.3; for 2.8 it is 3.0.
     */
    fun convertFloatToHours(number: Float): Float {
        val temp = (number * 100.0).roundToInt() / 100f
        val min = ((temp % 1) * 100).roundToInt() / 100f
        val hour = (temp - min).roundToInt()
        return when {
            min < 0.45 -> {
                hour * 1.0f
            }
            min >= 0.45 && min < 0.75 -> {
                hour + 0.3f
            }
            else -> {
                hour + 1.0f
            }
        }

    }

    /**
     * Uses the same buckets as above but returns whole hours: 2.8 becomes 3, while 2.5 stays 2.
     */
    fun convertFloatToHour(number: Float): Int {
        val temp = (number * 100.0).roundToInt() / 100f
        val min = ((temp % 1) * 100).roundToInt() / 100f
        val hour = (temp - min).roundToInt()
        return if (min < 0.75) {
            hour
        } else {
            hour + 1
        }

    }

    fun convertFloatToMin(number: Float): Int {
        val temp = (number * 100.0).roundToInt() / 100f
        val min = ((temp % 1) * 100).roundToInt() / 100f
        // Pairs with convertFloatToHour: the top bucket returns 0 minutes because that method has
        // already moved on to the next hour, so 2.5 gives 30 and 2.8 gives 0.
        return when {
            min < 0.45 -> {
                0
            }
            min >= 0.45 && min < 0.75 -> {
                30
            }
            else -> {
                0
            }
        }

    }

    fun is24HoursFormat(): Boolean {
        // Reading the device setting can fail when the app context is not ready; in that case this
        // falls back to 12-hour format.
        return try {
            DateFormat.is24HourFormat(EdMentorApp.context)
        } catch (e: Exception) {
            logger.error("Failed to get hours setting!, ${e.localizedMessage}")
            false
        }
    }

    fun convertDateHoursToTimestamp(input: String?): Long {
        if (input == null) return 0

        var result: Long = 0
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Turns an ISO-style "yyyy-MM-ddTHH:mm:ss..." string into the parse pattern and cuts
            // it to 19 characters, so any fraction or zone suffix is dropped and the time is read
            // in the local zone. Input that is too short or cannot be parsed is logged and gives
            // 0, as null input does.
            val value = input.replace("T", " ").substring(0, 19)
            val date = dateFormat.parse(value)
            result = Timestamp(date.time).time
        } catch (e: Exception) {
            logger.error("Failed to read time stamp! ${e.localizedMessage}")
        }
        return result
    }
}
