package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of v1/auth, v1/auth_phone and v2/auth_sso_token: the access token (it carries the user
 * id) and its lifetime in seconds.
 */
data class AuthResponse(
    @SerializedName("token") val token: String? = null,
    @SerializedName("expires_in") val expiresIn: Long? = null
)
