/*
 * Gson maps the session id, which defaults to an empty string; toString quotes it.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class SessionResponse(
    @SerializedName("sessionId") var sessionId:String = ""
){
    override fun toString(): String {
        return "SessionResponse(sessionId='$sessionId')"
    }
}
