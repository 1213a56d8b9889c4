/*
 * Gson maps the code and message of an SMS authentication reply. toString labels them
 * SendSmsResponse and prints a null as 'null'.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class SmsAuthenticationResponse (
    @SerializedName("code") val code:String? = null,
    @SerializedName("message") val message:String? = null,
) {
    override fun toString(): String {
        return "SendSmsResponse(code='$code', message='$message')"
    }
}
