/*
 * Holds a user's name, country, state, timezone and locale, each nullable and with no defaults.
 */
package com.zenlara.mentor.network.model

data class DefenderUserProfile(
    var firstName: String?,
    var lastName: String?,
    var countryCode: String?,
    var stateCode: String?,
    var timezone: String?,
    var locale: String?,
)
