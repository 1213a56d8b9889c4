/*
 * Supplies localized text, colors, drawables and pixel sizes to the UI by reading resources
 * through the shared EdMentorApp.context, which most members dereference with !!, so it must be
 * set before they are called. The feedback-category properties build a fresh list of resource
 * strings on every read, and several of them drop entries when EntitlementManager reports
 * isJustAbc. The mapping functions turn event types, rating labels, score ratings and
 * score-message codes into resource strings or drawables through the getString and getDrawable
 * wrappers. Those wrappers catch Resources.NotFoundException and return an empty string or null
 * instead of throwing.
 */
package com.zenlara.mentor.util

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.telematics.api.model.v4.event.EventType
import com.zenlara.telematics.api.model.v4.score.ScoreRating
import java.util.ArrayList
import java.util.Locale

object MentorValues {

    /**
     * Built again on every read from a copy of the app's current configuration, so the shared
     * configuration object is never changed. Only the locale is switched to "en", and every other
     * setting (density, orientation and so on) is kept.
     */
    private val englishConfiguration: Configuration
        get() {
            val conf = EdMentorApp.context!!.resources.configuration
            val localeConfiguration = Configuration(conf)
            localeConfiguration.setLocale(Locale("en"))
            return localeConfiguration
        }

    /**
     * Creates a new list and reads each string in the current locale on every access, so a
     * language change shows up on the next read. It holds 9 entries, or 7 when isJustAbc is true,
     * and select_feedback_category is always at index 0.
     */
    val fleetTripFeedbackItems: List<String>
        get() {
            val items = ArrayList<String>()
            items.add(getString(R.string.select_feedback_category))
            // This branch moves the entries that follow it, so callers must not rely on fixed
            // indexes. For example, index 1 is the speeding-dispute string normally, but it is the
            // missing-short-trips string when isJustAbc is true.
            if (!EntitlementManager.getInstance().isJustAbc) {
                items.add(getString(R.string.support_speeding_dispute))
                items.add(getString(R.string.support_phone_manipulation_distraction))
            }
            items.add(getString(R.string.support_missing_short_trips))
            items.add(getString(R.string.support_acceleration_braking_cornering))
            items.add(getString(R.string.support_driver_personal_passenger_setting))
            items.add(getString(R.string.fico_safe))
            items.add(getString(R.string.support_trip_start_end))
            items.add(getString(R.string.other))
            return items
        }

    /**
     * Unlike the trip lists, this one never checks isJustAbc and has no select_feedback_category
     * entry. It always returns the same 9 entries, beginning with password reset and including
     * battery issue.
     */
    fun getFleetShiftFeedbackItems(): List<String> {
        val items = ArrayList<String>()
        items.add(getString(R.string.support_password_reset))
        items.add(getString(R.string.support_phone_manipulation_distraction))
        items.add(getString(R.string.support_missing_short_trips))
        items.add(getString(R.string.support_acceleration_braking_cornering))
        items.add(getString(R.string.support_driver_personal_passenger_setting))
        items.add(getString(R.string.fico_safe))
        items.add(getString(R.string.support_trip_start_end))
        items.add(getString(R.string.support_battery_issue))
        items.add(getString(R.string.other))
        return items
    }

    /**
     * Has 7 entries, or 6 when isJustAbc removes the phone-manipulation entry. It has no
     * speeding-dispute or driver/personal/passenger entries.
     */
    val nonGeoTapTripFeedbackItems: List<String>
        get() {
            val items = ArrayList<String>()
            items.add(getString(R.string.select_feedback_category))
            if (!EntitlementManager.getInstance().isJustAbc) {
                items.add(getString(R.string.support_phone_manipulation_distraction))
            }
            items.add(getString(R.string.support_missing_short_trips))
            items.add(getString(R.string.support_acceleration_braking_cornering))
            items.add(getString(R.string.fico_safe))
            items.add(getString(R.string.support_trip_start_end))
            items.add(getString(R.string.other))
            return items
        }

    /**
     * This is the shortest list: select_feedback_category, then phone manipulation unless
     * isJustAbc is true, then fico_safe and other. That gives 4 entries, or 3.
     */
    val geoTapTripFeedbackItems: List<String>
        get() {
            val items = ArrayList<String>()
            items.add(getString(R.string.select_feedback_category))
            if (!EntitlementManager.getInstance().isJustAbc) {
                items.add(getString(R.string.support_phone_manipulation_distraction))
            }
            items.add(getString(R.string.fico_safe))
            items.add(getString(R.string.other))
            return items
        }

    /**
     * Does not depend on entitlement, so it always has the same 7 entries, with
     * select_feedback_category first.
     */
    val generalShiftBaseFeedbackItems: List<String>
        get() {
            val items = ArrayList<String>()
            items.add(getString(R.string.select_feedback_category))
            items.add(getString(R.string.support_phone_manipulation_distraction))
            items.add(getString(R.string.support_missing_short_trips))
            items.add(getString(R.string.support_acceleration_braking_cornering))
            items.add(getString(R.string.fico_safe))
            items.add(getString(R.string.support_trip_start_end))
            items.add(getString(R.string.other))
            return items
        }

    /**
     * Matches fleetTripFeedbackItems except that there is no select_feedback_category entry at the
     * start. It has 8 entries, or 6 when isJustAbc is true.
     */
    val generalTripBaseFeedbackItemsSpinner: List<String>
        get() {
            val items = ArrayList<String>()
            if (!EntitlementManager.getInstance().isJustAbc) {
                items.add(getString(R.string.support_speeding_dispute))
                items.add(getString(R.string.support_phone_manipulation_distraction))
            }
            items.add(getString(R.string.support_missing_short_trips))
            items.add(getString(R.string.support_acceleration_braking_cornering))
            items.add(getString(R.string.support_driver_personal_passenger_setting))
            items.add(getString(R.string.fico_safe))
            items.add(getString(R.string.support_trip_start_end))
            items.add(getString(R.string.other))
            return items
        }

    /**
     * The same as generalTripBaseFeedbackItemsSpinner minus the speeding-dispute entry. It has 7
     * entries, or 6 when isJustAbc is true.
     */
    val generalTripBaseNoSpeedingFeedbackItemsSpinner: List<String>
        get() {
            val items = ArrayList<String>()
            if (!EntitlementManager.getInstance().isJustAbc) {
                items.add(getString(R.string.support_phone_manipulation_distraction))
            }
            items.add(getString(R.string.support_missing_short_trips))
            items.add(getString(R.string.support_acceleration_braking_cornering))
            items.add(getString(R.string.support_driver_personal_passenger_setting))
            items.add(getString(R.string.fico_safe))
            items.add(getString(R.string.support_trip_start_end))
            items.add(getString(R.string.other))
            return items
        }

    /**
     * Begins with password reset and includes battery issue. It has 10 entries, or 8 when
     * isJustAbc removes the speeding-dispute and phone-manipulation entries.
     */
    val supportFeedbackItems: List<String>
        get() {
            val items = ArrayList<String>()
            items.add(getString(R.string.support_password_reset))
            if (!EntitlementManager.getInstance().isJustAbc) {
                items.add(getString(R.string.support_speeding_dispute))
                items.add(getString(R.string.support_phone_manipulation_distraction))
            }
            items.add(getString(R.string.support_missing_short_trips))
            items.add(getString(R.string.support_acceleration_braking_cornering))
            items.add(getString(R.string.support_driver_personal_passenger_setting))
            items.add(getString(R.string.fico_safe))
            items.add(getString(R.string.support_trip_start_end))
            items.add(getString(R.string.support_battery_issue))
            items.add(getString(R.string.other))
            return items
        }

    private fun showToast() {
        Toast.makeText(EdMentorApp.context, "Id not found!", Toast.LENGTH_SHORT).show()
    }

    /**
     * A missing id returns an empty string instead of throwing, so the feedback lists can contain
     * empty entries. A null EdMentorApp.context still throws, because only NotFoundException is
     * caught.
     */
    fun getString(stringId: Int): String {
        try {
            return EdMentorApp.context!!.resources.getString(stringId)
        } catch (e: Resources.NotFoundException) {
        }

        return ""
    }

    /**
     * Passes the extra ints to the resource as format arguments, so they replace the placeholders
     * in the string. A missing id returns an empty string.
     */
    fun getString(stringId: Int, color: Int): String {
        try {
            return EdMentorApp.context!!.resources.getString(stringId, color)
        } catch (e: Resources.NotFoundException) {
        }

        return ""
    }

    /**
     * Works like the one-argument overload, but with two format arguments filled in order.
     */
    fun getString(stringId: Int, color: Int, scolor: Int): String {
        try {
            return EdMentorApp.context!!.resources.getString(stringId, color, scolor)
        } catch (e: Resources.NotFoundException) {
        }

        return ""
    }

    /**
     * Reads the string from a context created with the English configuration, so the result is the
     * same whatever the device language is. Unlike getString, a missing id is not caught here, so
     * NotFoundException reaches the caller.
     */
    fun getEnglishString(stringId: Int): String {
        val conf = englishConfiguration
        val englishContext = EdMentorApp.context!!.createConfigurationContext(conf)
        return englishContext.resources.getString(stringId)
    }

    /**
     * Maps each listed event type to its display label in the current locale. Types that are not
     * listed get an empty string.
     */
    fun convertChartTypeToString(eventType: EventType): String {
        when (eventType) {
            EventType.START -> return getString(R.string.start)
            EventType.SMOOTH_START -> return getString(R.string.smooth_start)
            EventType.HARD_ACCELERATION -> return getString(R.string.hard_acceleration)
            EventType.HARD_BRAKING -> return getString(R.string.hard_braking)
            EventType.STOP -> return getString(R.string.stop)
            EventType.SMOOTH_STOP -> return getString(R.string.smooth_stop)
            EventType.HARD_CORNERING -> return getString(R.string.hard_cornering)
            EventType.LEFT_TURN -> return getString(R.string.left_turn)
            EventType.SMOOTH_LEFT_TURN -> return getString(R.string.smooth_left_turn)
            EventType.RIGHT_TURN -> return getString(R.string.right_turn)
            EventType.SMOOTH_RIGHT_TURN -> return getString(R.string.smooth_right_turn)
            EventType.CALL_INCOMING -> return getString(R.string.call_received)
            EventType.CALL_OUTGOING -> return getString(R.string.outgoing_call)
            EventType.PHONE_LOCKED -> return getString(R.string.phone_lock)
            EventType.PHONE_UNLOCKED -> return getString(R.string.phone_un_lock)
            EventType.PHONE_CHARGER_PLUGGED -> return getString(R.string.phone_charger_plugged)
            EventType.PHONE_CHARGER_UNPLUGGED -> return getString(R.string.phone_charger_un_plugged)
            EventType.PHONE_MANIPULATION -> return getString(R.string.phone_manipulation)
            EventType.SPEEDING -> return getString(R.string.speeding)
            EventType.SPEEDING_ABOVE_POSTED_SPEED -> return getString(R.string.posted_speed_limit)
            // All four speeding bands share the plain speeding label, so they cannot be told apart
            // by this text. SPEEDING_ABOVE_POSTED_SPEED is the only speeding type with its own
            // label.
            EventType.SPEEDING_0_10 -> return getString(R.string.speeding)
            EventType.SPEEDING_10_15 -> return getString(R.string.speeding)
            EventType.SPEEDING_15_20 -> return getString(R.string.speeding)
            EventType.SPEEDING_20_PLUS -> return getString(R.string.speeding)
            EventType.IDLING -> return getString(R.string.idling)
            EventType.SEAT_BELT_OFF -> return getString(R.string.seat_belt_off)
            EventType.REVERSE -> return getString(R.string.reverse)
            EventType.TIRE_PRESSURE_LOW -> return getString(R.string.tire_pressure_low)
            EventType.ENGINE_OFF -> return getString(R.string.engine_off)
            EventType.SCREEN_TOUCH -> return getString(R.string.screen_touched)
            else -> {
            }
        }
        // Reached only by event types that have no branch above.
        return ""
    }

    /**
     * Translates fixed English rating and event labels, ignoring case. For example, "HARD BRAKING"
     * and "hard braking" both resolve to R.string.hard_braking. A null input returns null.
     */
    fun getI18nString(str: String?): String? {
        if (str == null) return null
        if (str.equals("average", ignoreCase = true))
            return getString(R.string.average)
        else if (str.equals("good", ignoreCase = true))
            return getString(R.string.good)
        else if (str.equals("poor", ignoreCase = true))
            return getString(R.string.poor)
        else if (str.equals("great", ignoreCase = true))
            return getString(R.string.great)
        else if (str.equals("risky", ignoreCase = true))
            return getString(R.string.risky)
        else if (str.equals("speeding", ignoreCase = true))
            return getString(R.string.speeding)
        else if (str.equals("Hard Cornering", ignoreCase = true))
            return getString(R.string.hard_cornering)
        else if (str.equals("Hard Braking", ignoreCase = true))
            return getString(R.string.hard_braking)
        else if (str.equals("Hard Acceleration", ignoreCase = true))
            return getString(R.string.hard_acceleration)
        else if (str.equals("Smooth Acceleration", ignoreCase = true))
            return getString(R.string.smooth_acceleration)
        else if (str.equals("Smooth Maneuver", ignoreCase = true))
            return getString(R.string.smooth_maneuver)
        else if (str.equals("Call Received", ignoreCase = true))
            return getString(R.string.call_received)
        else if (str.equals("Outgoing Call", ignoreCase = true))
            return getString(R.string.outgoing_call)
        else if (str.equals("Phone Manipulation", ignoreCase = true))
            return getString(R.string.phone_manipulation)
        else if (str.equals("Smooth Left Turn", ignoreCase = true))
            return getString(R.string.smooth_left_turn)
        else if (str.equals("Smooth Right Turn", ignoreCase = true))
            return getString(R.string.smooth_right_turn)
        else if (str.equals("Smooth Stop", ignoreCase = true))
            return getString(R.string.smooth_stop)
        else if (str.equals("Reverse", ignoreCase = true))
            return getString(R.string.reverse)
        else if (str.equals("Seat Belt off", ignoreCase = true))
            return getString(R.string.seat_belt_off)
        else if (str.equals("Engine off", ignoreCase = true))
            return getString(R.string.engine_off)
        else if (str.equals("Smooth Start", ignoreCase = true))
            return getString(R.string.smooth_start)

        // Unrecognized text comes back unchanged, so untranslated input passes through to the UI
        // as it is.
        return str
    }

    /**
     * Returns 0 when the id does not exist.
     */
    fun getColor(colorId: Int): Int {
        var color = 0
        try {
            color = EdMentorApp.context!!.resources.getColor(colorId)
        } catch (e: Resources.NotFoundException) {
        }

        return color
    }

    /**
     * Looks up a resource by name in the raw folder of the app's own package. Android's
     * getIdentifier returns 0 when no resource with that name exists, so callers must check for 0
     * before using the id.
     */
    fun getCountryFlagId(countryNameKey: String): Int {
        return EdMentorApp.context!!.resources
            .getIdentifier(countryNameKey, "raw", EdMentorApp.context!!.packageName)
    }

    /**
     * Returns null when the id does not exist.
     */
    fun getDrawable(drawableId: Int): Drawable? {

        var drawable: Drawable? = null
        try {
            drawable = EdMentorApp.context!!.resources.getDrawable(drawableId)
        } catch (e: Resources.NotFoundException) {
        }

        return drawable
    }

    /**
     * Converts a dimen to pixels and truncates the fraction. For example, 42.75 px becomes 42. A
     * missing id falls back to 10 px.
     */
    fun getPixelFromDimen(dimenId: Int): Int {
        try {
            return EdMentorApp.context!!.resources.getDimension(dimenId).toInt()
        } catch (e: Resources.NotFoundException) {
            return 10
        }

    }

    fun convertDpToPixel(dp: Int): Int {
        return try {
            val densityDpi = EdMentorApp.context!!.resources.displayMetrics.densityDpi
            // Multiplies by densityDpi before dividing by 160, so the density factor is not
            // rounded. For example, 480 dpi gives a factor of 3, so 48 dp becomes 144 px. If
            // anything throws, 20 px per dp is used instead.
            dp * densityDpi / 160
        } catch (e: Exception) {
            dp * 20
        }

    }

    fun getPixelFromDimenNoMatterDensity(dimenId: Int): Int {
        try {
            // Turns a dimen back into a density-independent number by dividing by the exact
            // float density. For example, a 48dp dimen read as 144 px at density 3.0 gives
            // 48. A missing id yields 0.
            return (EdMentorApp.context!!.resources.getDimension(dimenId) / EdMentorApp.context!!.resources.displayMetrics.density).toInt()
        } catch (e: Resources.NotFoundException) {
        }

        return 0
    }

    /**
     * Multiplies by the exact float density and does not round, unlike convertDpToPixel. For
     * example, 16 at density 2.625 gives 42.0.
     */
    fun getPixelFromDimenByDensity(dimen: Int): Float {
        return dimen * EdMentorApp.context!!.resources.displayMetrics.density
    }

    /**
     * GREAT and GOOD share one background, and POOR and RISKY share another. Any other rating gets
     * null, and so does a missing drawable.
     */
    fun getCustomizeDrawable(scoreRating: ScoreRating): Drawable? {
        var drawable: Drawable? = null
        when (scoreRating) {
            ScoreRating.GREAT, ScoreRating.GOOD -> drawable = getDrawable(R.drawable.round_corner_good_btn)
            ScoreRating.AVERAGE -> drawable = getDrawable(R.drawable.round_corner_avg_btn)
            ScoreRating.POOR, ScoreRating.RISKY -> drawable = getDrawable(R.drawable.round_corner_risky_btn)
            else -> {
            }
        }
        return drawable
    }

    /**
     * Matches exact upper-case codes and is case-sensitive, unlike getI18nString. Each code
     * selects a numbered feedback_factor string.
     */
    fun convertScoreMessage(message: String): String {

        if (message == "SPEEDING") {
            return getString(R.string.feedback_factor_30)
        } else if (message == "HARD_ACCELERATION") {
            return getString(R.string.feedback_factor_2)
        } else if (message == "HARD_BRAKING") {
            return getString(R.string.feedback_factor_10)
        } else if (message == "EXTREME_BRAKING") {
            return getString(R.string.feedback_factor_11)
        } else if (message == "NO_SMOOTH_STOPS") {
            return getString(R.string.feedback_factor_12)
        } else if (message == "LOW_RATIO_SMOOTH_STOPS") {
            return getString(R.string.feedback_factor_13)
        } else if (message == "HARD_CORNERING") {
            return getString(R.string.feedback_factor_20)
        } else if (message == "NO_SMOOTH_TURNS") {
            return getString(R.string.feedback_factor_25)
        } else if (message == "LOW_RATIO_SMOOTH_TURNS") {
            return getString(R.string.feedback_factor_26)
        } else if (message == "HIGH_RATIO_SPEEDING") {
            return getString(R.string.feedback_factor_31)
        } else if (message == "PHONE_CALL") {
            return getString(R.string.feedback_factor_50)
        } else if (message == "PHONE_MANIPULATION") {
            return getString(R.string.feedback_factor_52)
        } else if (message == "TOO_MANY_PHONE_MANIPULATIONS") {
            return getString(R.string.feedback_factor_53)
        } else if (message == "NO_HARD_ACCELERATION") {
            return getString(R.string.feedback_factor_502)
        } else if (message == "NO_HARD_BRAKING") {
            return getString(R.string.feedback_factor_510)
        } else if (message == "NO_EXTREME_BRAKING") {
            return getString(R.string.feedback_factor_511)
        } else if (message == "SMOOTH_STOPS") {
            return getString(R.string.feedback_factor_513)
        } else if (message == "LOW_HARD_BRAKING_IN_LONG_TRIP") {
            return getString(R.string.feedback_factor_516)
        } else if (message == "NO_HARD_BRAKING_IN_LONG_TRIP") {
            return getString(R.string.feedback_factor_517)
        } else if (message == "NO_HARD_CORNERING") {
            return getString(R.string.feedback_factor_520)
        } else if (message == "SMOOTH_TURNS") {
            return getString(R.string.feedback_factor_525)
        } else if (message == "NO_SPEEDING") {
            return getString(R.string.feedback_factor_530)
        } else if (message == "SMOOTH_TURNS") {
            return getString(R.string.feedback_factor_525)
        } else if (message == "NO_PHONE_CALL") {
            return getString(R.string.feedback_factor_550)
        } else if (message == "NO_PHONE_MANIPULATION") {
            return getString(R.string.feedback_factor_552)
        }

        // Codes with no branch above return an empty string.
        return ""
    }
}
