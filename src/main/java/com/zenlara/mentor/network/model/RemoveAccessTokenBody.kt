/*
 * Wraps one nullable token, which Gson reads and writes under the JSON key token.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RemoveAccessTokenBody(
    @SerializedName("token")
    var token: String? = null
) : Serializable
