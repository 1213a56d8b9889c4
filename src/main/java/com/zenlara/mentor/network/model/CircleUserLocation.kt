/*
 * Holds one timestamped coordinate for a user, read by Gson from JSON and used as the element type
 * of CircleUser.location. Its hand-written equals and hashCode cover all five properties, so
 * location lists inside CircleUser compare by value.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CircleUserLocation(
    @SerializedName("userId")
    var userId: String,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("timestamp")
    var timestamp: Long,
    @SerializedName("address")
    var address: String? = null
) : Serializable {
    override fun toString(): String {
        return "CircleUserLocation(userId=$userId, latitude=$latitude, longitude=$longitude, " +
                "timestamp=$timestamp, address=$address)"
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is CircleUserLocation) {
            false
        } else userId == other.userId &&
                latitude == other.latitude &&
                longitude == other.longitude &&
                timestamp == other.timestamp &&
                address == other.address
    }

    /**
     * Starts from userId's hash instead of 0 because userId is non-null. Only address may be null,
     * and then it adds 0.
     */
    override fun hashCode(): Int {
        var result: Int = userId.hashCode()
        result = result * 31 + latitude.hashCode()
        result = result * 31 + longitude.hashCode()
        result = result * 31 + timestamp.hashCode()
        result = result * 31 + (address?.hashCode() ?: 0)
        return result
    }
}
