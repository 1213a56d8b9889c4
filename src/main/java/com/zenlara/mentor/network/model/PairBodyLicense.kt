/*
 * Gson-mapped body carrying a user id, license plate, app name and timestamp, all as nullable
 * strings.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class PairBodyLicense(
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("licensePlate") var licensePlate: String? = null,
    @SerializedName("app") var app: String? = null,
    @SerializedName("timestamp") var timestamp: String? = null
    ) {
    /**
     * Prints the fields in a different order from the constructor, and a null field appears as the
     * text null.
     */
    override fun toString(): String {
        return "PairBodyLicense(app=$app, timestamp=$timestamp, licensePlate=$licensePlate, userId=$userId)"
    }
}
