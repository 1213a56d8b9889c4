/*
 * Gson maps a driver's totals: distance, duration and trip count each default to 0, and the driver
 * id is nullable.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Stats(
    @SerializedName("driverId")var driverId:String? = null,
    @SerializedName("totalDistance")var totalDistance:Int = 0,
    @SerializedName("totalDuration")var totalDuration:Int = 0,
    @SerializedName("tripCount")var tripCount:Int = 0
): Serializable
