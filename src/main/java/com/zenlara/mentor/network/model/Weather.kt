/*
 * Weather feed record that Gson fills from JSON; since every parameter has a default, Kotlin adds
 * a no-arg constructor, so absent keys keep these values.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Weather(
    @SerializedName("feedCreation")
    val feedCreation: String = "",
    @SerializedName("metric")
    val metric: Boolean = false,
    @SerializedName("observations")
    val observations: Observations = Observations()
) : Serializable
