/*
 * Maps a free-form weather icon name to one of a fixed set of drawable and string pairs by
 * scanning ordered keyword rules. Night variants are chosen afterwards, and only for clear and
 * partly cloudy skies. Each day and night pair shares one display string and differs only in its
 * picture.
 */
package com.zenlara.mentor.util

import com.zenlara.mentor.business.R
import java.util.Locale

/**
 * Picture and name shown for a trip's weather, picked from the weather service's icon name
 * ("sunny", "night_partly_cloudy", "scattered_tstorms_late"...).
 */
enum class WeatherIcon(val weatherIconId: Int, val weatherNameId: Int) {
    CLEAR(R.drawable.ic_weather_clear, R.string.weather_clear),
    CLEAR_NIGHT(R.drawable.ic_weather_clear_night, R.string.weather_clear),
    PARTLY_CLOUDY(R.drawable.ic_weather_partly_cloudy, R.string.weather_partly_cloudy),
    PARTLY_CLOUDY_NIGHT(R.drawable.ic_weather_partly_cloudy_night, R.string.weather_partly_cloudy),
    CLOUDY(R.drawable.ic_weather_cloudy, R.string.weather_cloudy),
    FOG(R.drawable.ic_weather_fog, R.string.weather_fog),
    RAIN(R.drawable.ic_weather_rain, R.string.weather_rain),
    THUNDERSTORM(R.drawable.ic_weather_thunderstorm, R.string.weather_thunderstorm),
    SLEET(R.drawable.ic_weather_sleet, R.string.weather_sleet),
    SNOW(R.drawable.ic_weather_snow, R.string.weather_snow),
    WIND(R.drawable.ic_weather_wind, R.string.weather_wind),
    /**
     * Returned for null, blank or unmatched names.
     */
    UNKNOWN(R.drawable.ic_weather_unknown, R.string.weather_unknown);

    companion object {
        /** First rule whose word is in the name wins, so "snow_rain_mix" is sleet and "more_clouds_than_sun" cloudy. */
        private val rules: List<Pair<List<String>, WeatherIcon>> = listOf(
            listOf("tstorm", "thunder") to THUNDERSTORM,
            listOf("tornado", "hurricane", "tropical_storm", "wind", "sandstorm", "duststorm") to WIND,
            listOf("fog", "haze", "hazy", "smoke", "mist") to FOG,
            listOf("sleet", "icy", "freezing", "hail", "mix") to SLEET,
            listOf("snow", "flurr", "blizzard") to SNOW,
            listOf("rain", "shower", "drizzle", "sprinkle", "flood", "precip") to RAIN,
            listOf("more_clouds", "mostly_cloudy", "overcast", "broken", "increasing", "low_clouds") to CLOUDY,
            listOf("partly", "passing", "scattered_clouds", "sun_and_cloud", "more_sun", "breaks", "clearing",
                "decreasing", "high_level", "high_clouds", "afternoon_clouds", "morning_clouds") to PARTLY_CLOUDY,
            listOf("cloud") to CLOUDY,
            listOf("sun", "clear", "fair") to CLEAR
        )

        @JvmStatic
        fun getWeatherIcon(iconName: String?): WeatherIcon {
            // The name is trimmed and lower-cased first, so " Sunny " and "SUNNY" both reach the
            // sun rule.
            val name = iconName?.trim()?.lowercase(Locale.US)
            if (name.isNullOrEmpty()) return UNKNOWN
            // Matching is by substring, so rule order settles overlaps. "scattered_tstorms_late"
            // hits tstorm before the rain rule, and "partly_cloudy" hits partly before the general
            // cloud rule.
            val icon = rules.firstOrNull { (words, _) -> words.any { name.contains(it) } }?.second ?: return UNKNOWN
            // Only the prefix counts, so "mostly_clear_night" stays CLEAR while "night_clear"
            // becomes CLEAR_NIGHT.
            val night = name.startsWith("night")
            return when {
                // Other icons have no night picture and are returned unchanged; "night_rain", for
                // example, stays RAIN.
                night && icon == CLEAR -> CLEAR_NIGHT
                night && icon == PARTLY_CLOUDY -> PARTLY_CLOUDY_NIGHT
                else -> icon
            }
        }
    }
}
