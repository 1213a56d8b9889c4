package com.zenlara.mentor.network.model

/**
 * The user's last known position, shown in circles.
 */
data class UserLocation(
    var latitude: Double,
    var longitude: Double
)
