/*
 * Carries a token refresh reply for Gson to fill, binding each property to its JSON key through a
 * field-level SerializedName, since several keys are snake_case or hyphenated.
 */
package com.zenlara.mentor.util

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields reflectively, so a key absent from the reply can leave a non-null
 * property holding null.
 */
data class RefreshTokenResponse(
        @field:SerializedName("access_token")
        var accessToken: String,

        @field:SerializedName("expires_in")
        var expiresIn: Int,

        @field:SerializedName("refresh_expires_in")
        var refreshExpiresIn: Int,

        @field:SerializedName("refresh_token")
        var refreshToken: String,

        @field:SerializedName("token_type")
        var tokenType: String,

        @field:SerializedName("id_token")
        var idToken: String,

        @field:SerializedName("not-before-policy")
        var notBeforePolicy: Int,

        @field:SerializedName("session_state")
        var sessionState: String,

        @field:SerializedName("scope")
        var scope: String
)
