/*
 * Holds one weather observation as decoded from JSON by Gson, which uses the @SerializedName on
 * each backing field to pick the JSON key. Every constructor parameter has a default, so Kotlin
 * also generates a no-argument constructor, and Gson can build an instance through it. Keys
 * missing from the JSON then keep their default: an empty string, 0.0, 0, or null. The class
 * implements Serializable so a whole observation can go through Java serialization, and the one
 * overridden method only formats it as text.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most readings, including numeric ones such as humidity, pressure and wind speed, are kept as
 * strings exactly as received. Only distance, elevation, latitude and longitude are numbers, and a
 * missing value for them reads as 0. Eight of the string properties are nullable, so callers must
 * null-check them; the others default to an empty string instead.
 */
data class Observation(

	@field:SerializedName("activeAlerts")
	val activeAlerts: String = "",

	@field:SerializedName("ageMinutes")
	val ageMinutes: String = "",

	@field:SerializedName("airDescription")
	val airDescription: String = "",

	@field:SerializedName("airInfo")
	val airInfo: String? = null,

	@field:SerializedName("barometerPressure")
	val barometerPressure: String = "",

	@field:SerializedName("barometerTrend")
	val barometerTrend: String = "",

	@field:SerializedName("city")
	val city: String = "",

	@field:SerializedName("comfort")
	val comfort: String = "",

	@field:SerializedName("country")
	val country: String = "",

	@field:SerializedName("daylight")
	val daylight: String? = null,

	@field:SerializedName("description")
	val description: String = "",

	@field:SerializedName("dewPoint")
	val dewPoint: String = "",

	@field:SerializedName("distance")
	val distance: Double = 0.0,

	@field:SerializedName("elevation")
	val elevation: Int = 0,

	@field:SerializedName("highTemperature")
	val highTemperature: String = "",

	@field:SerializedName("humidity")
	val humidity: String = "",

	@field:SerializedName("icon")
	val icon: String = "",

	@field:SerializedName("iconLink")
	val iconLink: String? = null,

	@field:SerializedName("iconName")
	val iconName: String? = null,

	@field:SerializedName("latitude")
	val latitude: Double = 0.0,

	@field:SerializedName("longitude")
	val longitude: Double = 0.0,

	@field:SerializedName("lowTemperature")
	val lowTemperature: String = "",

	@field:SerializedName("precipitation12H")
	val precipitation12H: String = "",

	@field:SerializedName("precipitation1H")
	val precipitation1H: String = "",

	@field:SerializedName("precipitation24H")
	val precipitation24H: String = "",

	@field:SerializedName("precipitation3H")
	val precipitation3H: String = "",

	@field:SerializedName("precipitation6H")
	val precipitation6H: String = "",

	@field:SerializedName("precipitationDesc")
	val precipitationDesc: String = "",

	@field:SerializedName("skyDescription")
	val skyDescription: String = "",

	@field:SerializedName("skyInfo")
	val skyInfo: String? = null,

	@field:SerializedName("snowCover")
	val snowCover: String = "",

	@field:SerializedName("state")
	val state: String = "",

	@field:SerializedName("temperature")
	val temperature: String? = null,

	@field:SerializedName("temperatureDesc")
	val temperatureDesc: String = "",

	@field:SerializedName("utcTime")
	val utcTime: String = "",

	@field:SerializedName("visibility")
	val visibility: String? = null,

	@field:SerializedName("windDesc")
	val windDesc: String = "",

	@field:SerializedName("windDescShort")
	val windDescShort: String = "",

	@field:SerializedName("windDirection")
	val windDirection: String = "",

	@field:SerializedName("precipitationProbability")
	val precipitationProbability: String? = null,

	@field:SerializedName("windSpeed")
	val windSpeed: String = ""
) : Serializable {

	// Replaces the toString that the data class would generate. Non-null strings are wrapped in
	// single quotes, while nullable strings and numbers are printed bare, so a missing value shows
	// as null rather than 'null'. For example, city "Oslo" with temperature null prints
	// city='Oslo', temperature=null.
	override fun toString(): String {
		// The entries follow constructor order, and each property is written out by hand. A
		// property added to the constructor will not appear in the output until it is also added
		// here.
		return "Observation(activeAlerts='$activeAlerts', ageMinutes='$ageMinutes', airDescription='$airDescription', " +
			"airInfo=$airInfo, barometerPressure='$barometerPressure', barometerTrend='$barometerTrend', " +
			"city='$city', comfort='$comfort', country='$country', daylight=$daylight, " +
			"description='$description', dewPoint='$dewPoint', distance=$distance, elevation=$elevation, " +
			"highTemperature='$highTemperature', humidity='$humidity', icon='$icon', iconLink=$iconLink, " +
			"iconName=$iconName, latitude=$latitude, longitude=$longitude, lowTemperature='$lowTemperature', " +
			"precipitation12H='$precipitation12H', precipitation1H='$precipitation1H', " +
			"precipitation24H='$precipitation24H', precipitation3H='$precipitation3H', " +
			"precipitation6H='$precipitation6H', precipitationDesc='$precipitationDesc', " +
			"skyDescription='$skyDescription', skyInfo=$skyInfo, snowCover='$snowCover', state='$state', " +
			"temperature=$temperature, temperatureDesc='$temperatureDesc', utcTime='$utcTime', " +
			"visibility=$visibility, windDesc='$windDesc', windDescShort='$windDescShort', " +
			"windDirection='$windDirection', precipitationProbability=$precipitationProbability, " +
			"windSpeed='$windSpeed')"
	}
}
