/*
 * Gson-mapped description of one vehicle, with defaults on every field, so parsing works the same
 * way as in VehicleHistory.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

/**
 * extraDetails is typed as a list of string lists, unlike the untyped list in VehicleHistory.
 */
data class VehicleInformation(
    @SerializedName("category")
    val category: String = "",
    @SerializedName("extraDetails")
    val extraDetails: List<List<String>> = emptyList(),
    @SerializedName("make")
    val make: String = "",
    @SerializedName("model")
    val model: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("vin")
    val vin: String = "",
    @SerializedName("weightClass")
    val weightClass: String = "",
    @SerializedName("year")
    val year: String = ""
)
