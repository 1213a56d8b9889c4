/*
 * Converts a parsed weather response into a telematics WeatherContextRecord. convertWeatherData
 * reads only the first observation of the first location. It passes each string field through a
 * private parser that turns a missing or unparseable value into a fallback instead of throwing:
 * NOT_AVAILABLE for enums, 0f for numbers. When there is no observation, the record is returned as
 * constructed, with none of these fields set.
 */
package com.zenlara.mentor.network.utils

import com.zenlara.mentor.network.model.Location
import com.zenlara.mentor.network.model.Observation
import com.zenlara.mentor.network.model.Weather
import com.zenlara.telematics.api.upload.v4.model.WeatherAirInfo
import com.zenlara.telematics.api.upload.v4.model.WeatherContextRecord
import com.zenlara.telematics.api.upload.v4.model.WeatherDaylight
import com.zenlara.telematics.api.upload.v4.model.WeatherSkyInfo

import org.apache.log4j.Logger

internal class HereMapNetworkUtil {
    val logger: Logger = Logger.getLogger("HereMapNetworkUtil")

    fun convertWeatherData(weather: Weather): WeatherContextRecord {
        logger.debug("weather is: $weather")
        val weatherContextRecord = WeatherContextRecord()
        val observationList: List<Location> = weather.observations.location

        // Both lists are checked so that index 0 exists; any further locations or observations are
        // ignored.
        if (observationList.isNotEmpty() && observationList[0].observation.isNotEmpty()) {
            val observationValue: Observation = observationList[0].observation[0]
            val weatherDaylight = this.getWeatherDaylight(observationValue.daylight)
            val weatherSkyInfo = this.getWeatherSkyInfo(observationValue.skyInfo)
            val temperature = this.getTemperature(observationValue.temperature)
            val weatherAirInfo = this.getWeatherAirInfo(observationValue.airInfo)
            val precipitationProbability = this.getPrecipitationProbability(observationValue.precipitationProbability)
            weatherContextRecord.daylight = weatherDaylight
            weatherContextRecord.skyInfo = weatherSkyInfo
            weatherContextRecord.airInfo = weatherAirInfo
            weatherContextRecord.temperature = temperature
            weatherContextRecord.precipitationProbability = precipitationProbability
            weatherContextRecord.windSpeed = this.getWindSpeed(observationValue.windSpeed)
            weatherContextRecord.visibility = this.getVisibility(observationValue.visibility)
            weatherContextRecord.iconLink = observationValue.iconLink ?: ""
            weatherContextRecord.iconName = observationValue.iconName ?: ""
            // Wind speed and visibility are parsed a second time for this message; those parsers
            // never log, so the repeat costs only time and prints the same values that were
            // stored.
            logger.debug(
                "daylight:$weatherDaylight" +
                        ",skyInfo:$weatherSkyInfo" +
                        ",airInfo:$weatherAirInfo" +
                        ",temperature:$temperature" +
                        ",precipitation:$precipitationProbability" +
                        ",windSpeed:${this.getWindSpeed(observationValue.windSpeed)}" +
                        ", visibility:${this.getVisibility(observationValue.visibility)}" +
                        ", icon:${observationValue.iconLink}" +
                        ", name:${observationValue.iconName}"
            )
        }
        return weatherContextRecord
    }

    /**
     * Compares after upper-casing, so "d" or "D" gives DAY and "n" or "N" gives NIGHT; null, empty
     * or any other value such as "X" logs a warning and gives NOT_AVAILABLE.
     */
    private fun getWeatherDaylight(daylight: String?): WeatherDaylight {
        return if (daylight.isNullOrEmpty()) {
            logger.warn("Failed to get the Weather Day light:$daylight")
            WeatherDaylight.NOT_AVAILABLE
        } else if (daylight.uppercase() == "D") {
            WeatherDaylight.DAY
        } else if (daylight.uppercase() == "N") {
            WeatherDaylight.NIGHT
        } else {
            logger.warn("Failed to get the Weather Day light:$daylight")
            WeatherDaylight.NOT_AVAILABLE
        }
    }

    /**
     * Parses the sky code as an integer and looks it up with WeatherSkyInfo.find; a non-numeric
     * string such as "abc" makes toInt throw, and any exception from parsing or lookup falls back
     * to NOT_AVAILABLE with a warning.
     */
    private fun getWeatherSkyInfo(skyInfo: String?): WeatherSkyInfo {
        return if (skyInfo.isNullOrEmpty()) {
            WeatherSkyInfo.NOT_AVAILABLE
        } else {
            try {
                WeatherSkyInfo.find(skyInfo.toInt())
            } catch (e: Exception) {
                logger.warn("Failed to get the sky info:$skyInfo")
                WeatherSkyInfo.NOT_AVAILABLE
            }
        }
    }

    /**
     * Only null is checked up front, so an empty string reaches toFloat, throws, logs a warning
     * and yields 0f; "21.5" gives 21.5f.
     */
    private fun getTemperature(temp: String?): Float {
        return if (temp == null) {
            0f
        } else {
            try {
                temp.toFloat()
            } catch (e: Exception) {
                logger.warn("Failed to get Temperature:$temp")
                0f
            }
        }
    }

    /**
     * Same pattern as getWeatherSkyInfo: an integer parse, then WeatherAirInfo.find, with
     * NOT_AVAILABLE on null, empty or any exception.
     */
    private fun getWeatherAirInfo(airInfo: String?): WeatherAirInfo {
        return if (airInfo.isNullOrEmpty()) {
            WeatherAirInfo.NOT_AVAILABLE
        } else {
            try {
                WeatherAirInfo.find(airInfo.toInt())
            } catch (e: Exception) {
                logger.warn("Failed to get Air Info:$airInfo")
                WeatherAirInfo.NOT_AVAILABLE
            }
        }
    }

    /**
     * Returns the parsed value, or 0f when the input is null, empty or not a number; "40" gives
     * 40f and "n/a" gives 0f, and failures are not logged.
     */
    private fun getPrecipitationProbability(precipitationProbability: String?): Float {
        return if (precipitationProbability.isNullOrEmpty()) {
            0f
        } else {
            try {
                precipitationProbability.toFloat()
            } catch (e: Exception) {
                0f
            }
        }
    }

    /**
     * Same fallback rules as getPrecipitationProbability.
     */
    private fun getWindSpeed(windSpeed:String?):Float{
        return if (windSpeed.isNullOrEmpty()) {
            0f
        } else {
            try {
                windSpeed.toFloat()
            } catch (e: Exception) {
                0f
            }
        }
    }
    /**
     * Same fallback rules as getPrecipitationProbability.
     */
    private fun getVisibility(visi:String?):Float{
        return if (visi.isNullOrEmpty()) {
            0f
        } else {
            try {
                visi.toFloat()
            } catch (e: Exception) {
                0f
            }
        }
    }
}
