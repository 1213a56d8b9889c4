/*
 * Gson-mapped record of a place: city, country, state, coordinates, distance, a list of
 * Observation entries and an integer timezone. It is java.io.Serializable.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor, which Gson can use.
 * Keys absent from the JSON then stay at empty strings, zero or an empty list.
 */
data class Location(
    @SerializedName("city") val city: String = "",
    @SerializedName("country") val country: String = "",
    @SerializedName("distance") val distance: Double = 0.0,
    @SerializedName("latitude") val latitude: Double = 0.0,
    @SerializedName("longitude") val longitude: Double = 0.0,
    @SerializedName("observation") val observation: List<Observation> = listOf(),
    @SerializedName("state") val state: String = "",
    @SerializedName("timezone") val timezone: Int = 0
) : Serializable
