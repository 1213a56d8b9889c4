/*
 * Carries a user id, coordinates and a timestamp, all nullable, together.
 */
package com.zenlara.mentor.network.model

data class UserTrackingBody(
    var userId: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var timestamp: Long? = null
)
