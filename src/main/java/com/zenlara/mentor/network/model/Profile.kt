package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * Profile object of a circle member ("profile" of CircleUser).
 */
data class Profile(
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var companyCode: String? = null
) : Serializable
