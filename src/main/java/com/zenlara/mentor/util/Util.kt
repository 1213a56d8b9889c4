/*
 * Collects stateless helpers shared across the app: private-file storage, Gson conversion with a
 * Base64 byte-array adapter, unit conversion and formatting for distances, speeds and fuel use,
 * score and idling percentages, bitmap handling, user-name building and device information. Most
 * helpers take plain values and return display strings, falling back to "0", "-" or "N-A" when
 * input is missing or out of range. The shared `formatter` is mutable state: reading `xValues`
 * switches its time zone to GMT, and that change remains for every later caller. Device and image
 * helpers read the application context from `EdMentorApp.context`.
 */
package com.zenlara.mentor.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.Base64

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.CircleUserProfile
import com.zenlara.mentor.network.model.Course
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.event.EventType
import com.zenlara.telematics.api.model.v4.score.ScoreRecord
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

import kotlin.math.ceil
import kotlin.math.roundToInt

import org.apache.log4j.Logger

object Util {

    var formatter = SimpleDateFormat("yyyy-MM-dd")
    val tripFormatter = DecimalFormat("#,###,###")
    private val logger = Logger.getLogger("Util")

    /**
     * Builds the seven dates before today, using today's local calendar date set to 00:00:10 GMT
     * and stepped back one day at a time. Sorting turns the list from newest-first into
     * oldest-first; for example, on the 10th it runs from the 3rd to the 9th.
     */
    val xValues: ArrayList<String>
        get() {

            val xValues = ArrayList<String>()

            val today = Calendar.getInstance()
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE))

            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 10)
            formatter.timeZone = TimeZone.getTimeZone("GMT")

            for (i in 0..6) {
                calendar.add(Calendar.DATE, -1)
                xValues.add(formatter.format(calendar.time))
            }

            xValues.sort()

            return xValues
        }


    val isLocalJapan: Boolean
        get() {
            val locale = Locale("ja")
            val currentLocale = Locale.getDefault()
            return currentLocale.language == locale.language
        }

    val isLocaleEnglish: Boolean
        get() {
            val locale = Locale("en")
            val currentLocale = Locale.getDefault()
            return currentLocale.language == locale.language
        }

    fun writeToFile(context: Context, filename: String, data: String) {
        val outputStream: FileOutputStream
        // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
        outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
        outputStream.write(data.toByteArray())
        outputStream.close()
    }

    /**
     * Line terminators are dropped because `readLine` strips them and nothing is appended between
     * lines, so a multi-line file comes back as one joined line. `use` closes the reader and the
     * stream it wraps.
     */
    fun readFromFile(context: Context, filename: String): String {
        val stream = context.openFileInput(filename)
        val r = BufferedReader(InputStreamReader(stream))
        val total = StringBuilder()
        var line: String?
        r.use {
            while (true) {
                line = it.readLine()
                if (line == null) {
                    break
                }
                total.append(line)
            }
        }
        return total.toString()

    }

    fun deleteFile(context: Context, filename: String) {
        context.deleteFile(filename)
    }

    fun getJSONString(obj: Any): String {

        val gson = Gson()
        return gson.toJson(obj)
    }

    fun getObjectFromJson(json: String, type: Type): Any {
        val gson = Gson()
        return gson.fromJson(json, type)
    }

    /**
     * The adapter turns the byte array into a single Base64 JSON string rather than Gson's default
     * array of numbers; `getSerialByteArray` reverses this and expects the same encoding.
     */
    fun getArrayJsonString(obj: ByteArray): String {

        val gson = GsonBuilder()
                .registerTypeHierarchyAdapter(ByteArray::class.java, Util.ByteArrayToBase64TypeAdapter())
                .create()
        return gson.toJson(obj)
    }

    fun getSerialByteArray(json: String, type: Type): Any {
        val gson = GsonBuilder()
                .registerTypeHierarchyAdapter(ByteArray::class.java, Util.ByteArrayToBase64TypeAdapter())
                .create()

        return gson.fromJson(json, type)
    }

    fun getTripKm(distance: Int?): String {
        // Meters are converted to whole kilometers and grouped by the shared pattern; for example
        // 12345 gives 12.345, which rounds to "12". Null gives "0".
        return distance?.let { tripFormatter.format((it / 1000.0).roundToInt()) } ?: run{
            "0"
        }
    }

    fun getTripMile(distance: Int?): String {
        // For example 10000 m is 10 km, which becomes 6.21 miles and then "6".
        return distance?.let { tripFormatter.format(kmToMile((it/ 1000.0)).roundToInt()) } ?: run{
            "0"
        }
    }

    fun getTripKmNoFormatter(distance: Int): Int {
        // `distance / 1000` is integer division, so the fraction is dropped before rounding: 1999
        // gives 1.
        return (distance / 1000).toDouble().roundToInt()
    }

    fun getTripMileNoFormatter(distance: Int): Int {
        return kmToMile((distance / 1000).toDouble()).roundToInt()
    }



    fun getTripCounter(tripCount: Int?): String {
        return tripCount?.let { tripFormatter.format(it)} ?: run {"0"}
    }

    /**
     * Returns "-" for a non-positive length or consumption, or when the miles value falls outside
     * 5 to 50. For example, tripLength 20000 and fuelConsumption 0.002 give 20 / 2 = 10 km/l and
     * about 23.5 in miles, so the km result is "10.0".
     */
    fun getVehicleGasConsumption(tripLength: Int, fuelConsumption: Float, isKm: Boolean): String {

        var sGasUsage: String
        sGasUsage = "-"

        if (tripLength > 0 && fuelConsumption > 0.0f) {

            // Trip length in km divided by the scaled fuel consumption
            val vehicleGasUsageKm = tripLength / 1000.0 / (fuelConsumption * 1000)

            // Multiply by 2.35214583 to get miles per gallon from km/l
            val vehicleGasUsageMiles = vehicleGasUsageKm * 2.35214583

            // Gas usage out of bound? Return a dash
            if (vehicleGasUsageMiles < 5 || vehicleGasUsageMiles > 50)
                return "-"

            if (isKm) {
                sGasUsage = formatDouble(vehicleGasUsageKm.round(1))
            } else
                sGasUsage = formatDouble(vehicleGasUsageMiles.round(1))
        }

        return sGasUsage
    }

    /**
     * Rounds by formatting and parsing the number back; 9.96 with 1 decimal gives 10.0. Any parse
     * failure gives 0.0.
     */
    fun Double.round(decimals: Int = 2): Double {
        return try {
            // Fixed locale so the formatted number can be parsed back
            String.format(Locale.US, "%." + decimals + "f", this).toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    private fun formatDouble(value: Double): String {
        return try {
            // This uses the default locale, so the decimal separator can be a comma, unlike
            // `round`.
            String.format("%.1f", value)
        } catch (e: Exception) {
            "-"
        }
    }

    /**
     * DecimalFormat uses the default locale and drops trailing zeros; for example 1500 m in km
     * with one digit gives "1.5 Km", and 2000 m gives "2 Km".
     */
    fun getDistanceString(meters: Int, isKm: Boolean, showTwoDigits: Boolean): String {
        var distance = (meters.toDouble() / 1000)
        var suffix = " Km"

        if (!isKm) {
            distance = kmToMile(distance)
            suffix = " M"
        }

        val df = DecimalFormat()
        if (showTwoDigits) {
            df.maximumFractionDigits = 2
        } else {
            df.maximumFractionDigits = 1
        }

        return "${df.format(distance)}$suffix"
    }


    fun dpFromPx(px: Float): Float {

        return px / Resources.getSystem().displayMetrics.density
    }

    fun pxFromDp(dp: Float): Int {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; for example
        // 10 dp at density 2.625 gives 26.75, which becomes 26.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun pxFromDp(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Counts courses whose `completedOn` is null; a null list counts as 0.
     */
    fun getNewCoursesNumber(courses: List<Course>?): Int {

        var newCourses = 0

        courses?.let {
            for (course in it) {
                if (course.completedOn == null) {
                    newCourses++
                }
            }

        }
        return newCourses
    }

    fun kmToMile(km: Double): Double {
        return km * 0.621371
    }

    fun getMphFromMps(meterPerSecond: Float): Float {
        return meterPerSecond * 2.236936f
    }

    fun getSpeedFromMps(meterPerSecond: Float, isKm: Boolean): String {

        val speed = if (isKm) {
            // The value is converted to mph first and then to km/h; for example 10 m/s gives 22.37
            // mph, which becomes 36.
            Math.round(getMphFromMps(meterPerSecond) * 1.60934f)
        } else {
            Math.round(getMphFromMps(meterPerSecond))
        }

        return speed.toString()
    }

    fun getSpeedIntFromMps(meterPerSecond: Float, isKm: Boolean): Int {

        return if (isKm) {
            Math.round(getMphFromMps(meterPerSecond) * 1.60934f)
        } else {
            Math.round(getMphFromMps(meterPerSecond))
        }
    }


    /**
     * The input is scaled by 3.6 or 2.23694, and adding 0.5 rounds it to the nearest whole number;
     * for example 10 gives 36.5, which truncates to 36 when isKm is true.
     */
    fun convertAndRoundMeters(m: Double, isKm: Boolean): Int {
        return if (isKm) {
            (m * 3.6 + 0.5).toInt()
        } else {
            (m * 2.23694 + 0.5).toInt()
        }
    }

    fun safe(other: List<*>?): List<*> {
        // A null argument is replaced by the shared immutable empty list, so callers can iterate
        // it without a null check but cannot add to it.
        return other ?: Collections.EMPTY_LIST
    }

    private fun getLastScoreRecord(scoreRecords: List<ScoreRecord>?): ScoreRecord? {
        scoreRecords?.let {
            return if (it.isNotEmpty()) {
                // After the ascending sort by timestamp, the last element is the newest; stable
                // sorting keeps the later input entry last when timestamps tie.
                it.sortedWith(compareBy { scoreRecord -> scoreRecord.timestamp }).get(it.size - 1)
            } else {
                null
            }
        }
        return null
    }

    private fun getMinimum(scores: List<Int>): Int {

        // Zero scores are skipped, and 850 is returned when no smaller non-zero score exists,
        // including for an empty list.
        var minimum = 850

        if (scores.isNotEmpty()) {
            for (score in scores) {
                if (score < minimum && score != 0) {
                    minimum = score
                }
            }
        }

        return minimum
    }

    /**
     * Places `score` on a scale running from 100 below the lowest non-zero score up to 850. For
     * example, with scores [600, 700, 0] the minimum is 600 and the range is 350, so a score of
     * 700 gives 200 / 350 × 100 = 57.
     */
    fun getPercentage(scores: List<Int>, score: Int): Int {

        val minimumPoint = getMinimum(scores)
        val range = 850 - (minimumPoint - 100)
        return (((score - (minimumPoint - 100)).toFloat() / range) * 100).toInt()
    }

    fun getImageUri(inImage: Bitmap?, userId: String): Uri {
        val bytes = ByteArrayOutputStream()
        inImage?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // Inserts the bitmap into the shared MediaStore image collection with `userId` as its
        // title and returns the URI string it produced.
        val path = MediaStore.Images.Media.insertImage(EdMentorApp.context?.contentResolver, inImage, userId, null)
        return Uri.parse(path)
    }

    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        // Separate scale factors let the aspect ratio change; for example 200×100 resized to
        // 100×100 scales by 0.5 and 1.0.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        val resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false)
        // The input bitmap is recycled unless it is the result, so callers must not use bm after this call.
        if (resizedBitmap !== bm) {
            bm.recycle()
        }
        return resizedBitmap
    }

    fun getBitmap(imageUri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Any failure, including a null context, is caught and returns null; `use` closes the
            // stream once decoding finishes.
            bitmap = EdMentorApp.context!!.contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) { }
        return bitmap
    }


    /**
     * Prefers the profile embedded in `user` and otherwise looks one up in SessionManager by
     * `userId`. Blank names are skipped and a single space goes between the first and last name,
     * so the result can be empty. A null `userId` throws here, since the lookup is outside any try
     * block.
     */
    fun getUserName(user: CircleUser) : String {

        val userName = StringBuilder()
        if (user.profile != null) {
            // get the name from the user's own profile
            user.profile!!.apply {
                firstName?.let {
                    // The blank check trims, but the untrimmed value is the one appended.
                    if (it.trim().isNotEmpty()) {
                        userName.append(it)
                    }
                }
                lastName?.let {
                    if (it.trim().isNotEmpty()) {
                        if (userName.isNotEmpty()) {
                            userName.append(" ")
                            userName.append(it)
                        } else {
                            userName.append(it)
                        }
                    }
                }
            }

        } else {
            // get the user profile from the session manager
            val profile: CircleUserProfile? = SessionManager.getInstance().getCircleUserProfile(user.userId!!)

            profile?.apply {
                firstName?.let {
                    if (it.trim().isNotEmpty()) {
                        userName.append(it)
                    }
                }
                lastName?.let {
                    if (it.trim().isNotEmpty()) {
                        if (userName.isNotEmpty()) {
                            userName.append(" ")
                            userName.append(it)
                        } else {
                            userName.append(it)
                        }
                    }
                }

            } ?: run {
                logger.error("Get user name from profile failed because profile is null")
            }
        }

        return userName.toString()
    }

    fun getStandardPhotoName(name: String): String {
        // Each single space becomes an underscore before lowercasing with the default locale, so
        // "Ann  Lee" becomes "ann__lee".
        val regex = " ".toRegex()
        return name.replace(regex, "_").lowercase(Locale.getDefault())
    }

    /**
     * Adds up the spans of IDLING events that have both offsets, divided by 1000 per event, and
     * compares the total with `duration`. For example, 90 idle over a duration of 600 gives 15.0,
     * shown as "15%". Rounding up means any idling above zero shows at least "1%", and no idling
     * or a zero duration gives "-".
     */
    fun getVehicleIdlingPercentage(duration: Long, eventList: List<Event?>): String {

        var secondsIdling: Long = 0

        for (event in eventList) {

            val endOffset = event?.endOffset
            val startOffset = event?.startOffset

            if (EventType.IDLING == event?.eventType && endOffset != null && startOffset != null) {
                secondsIdling = secondsIdling + (endOffset - startOffset) / 1000
            }
        }

        var idlingPercentage = "-"

        if (duration > 0) {
            val tripIdlingPercentage = secondsIdling * 100.0 / duration
            val percentageValue = ceil(tripIdlingPercentage)
            if (percentageValue > 0)
                idlingPercentage = String.format("%.0f", percentageValue)  + "%"
        }

        return idlingPercentage
    }

    fun getPermissionStatus(): String {
        var status = ""

        try {
            var permissionStatus = ""
            for (permission in MentorPermission.permissions) {
                // Each entry ends with ", ", including the last one.
                permissionStatus += (permission + ":" + MentorPermission.hasPermission(permission)) + ", "
            }
            status = permissionStatus
        } catch (e: Exception) {
            logger.error("Error: " + e.localizedMessage)
        }

        return status
    }

    fun getBatteryLevel(): Int {
        return try {
            val batteryManager = EdMentorApp.context?.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            // Returns 100 when the context or the BatteryManager is unavailable, and 0 when the
            // call throws.
            batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 100

        } catch (e: Exception) {
            logger.error("Unable to get the battery level " + e.localizedMessage)
            0
        }

    }

    fun getDeviceBrand(): String {
        var brand = "N-A"
        try {
            brand = Build.MANUFACTURER + " - " + Build.MODEL + " - " + Build.BRAND
        } catch (e: Exception) {
        }
        return brand
    }

    fun getDeviceSoftwareInfo(): String {
        var info = "N-A"

        try {
            info = Build.FINGERPRINT
        } catch (e: Exception) { }

        return info
    }


    fun getPhoneCarrier(): String {

        var carrierName = "N-A"

        try {
            // A null context or service throws at `!!`; the catch then leaves "N-A" as the result.
            val manager: TelephonyManager = (EdMentorApp.context?.getSystemService(Context.TELEPHONY_SERVICE)
                    as TelephonyManager?)!!
            carrierName = manager.networkOperatorName
        } catch (e: Exception) {
        }

        return carrierName
    }

    /**
     * Only the length is checked (4 to 15 characters); the characters themselves are not
     * validated.
     */
    fun isPhoneNumberValid(phoneNumber: String): Boolean {

        var validity = false
        if (phoneNumber.isNotEmpty()) {
            if (phoneNumber.length >= 4 && phoneNumber.length <= 15) {
                validity = true
            }
        }
        return validity
    }

    /**
     * NO_WRAP keeps the encoded string on one line with no line breaks. A null JSON value or a
     * null array fails at `!!`.
     */
    class ByteArrayToBase64TypeAdapter : JsonSerializer<ByteArray?>, JsonDeserializer<ByteArray?> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ByteArray {
            return Base64.decode(json!!.asString, Base64.NO_WRAP)
        }

        override fun serialize(src: ByteArray?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return JsonPrimitive(Base64.encodeToString(src!!, Base64.NO_WRAP))
        }
    }
}
