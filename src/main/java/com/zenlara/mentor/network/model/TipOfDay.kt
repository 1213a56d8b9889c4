/*
 * Holds one daily tip, with every field nullable and defaulting to null.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TipOfDay(
    val locale: String? = null,
    @SerializedName("notification_text")
    val notificationText: String? = null,
    @SerializedName("tip_image")
    val tipImage: String? = null,
    @SerializedName("tip_text")
    val tipText: String? = null,
    val type: String? = null,
    val week: Int? = null,
    @SerializedName("week_order")
    val weekOrder: Int? = null,
): Serializable
