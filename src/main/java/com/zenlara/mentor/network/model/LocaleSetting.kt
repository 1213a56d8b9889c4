package com.zenlara.mentor.network.model

/**
 * Device time zone id, two-letter language and country sent to v1/users/{userId}/appProfile.
 * Equality decides whether the app sends an update.
 */
data class LocaleSetting(
    var timeZone: String? = null,
    var language: String? = null,
    var country: String? = null
)
