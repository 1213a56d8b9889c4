package com.zenlara.mentor.network.model

/**
 * Membership row returned when joining a circle or changing its sharing setting.
 */
data class CircleUserInfo(
    var circle_id: String? = null
)
