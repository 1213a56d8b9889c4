/*
 * Holds the totem type and totem id that Gson serializes as the body of an SMS resend-code
 * request; both fields default to null.
 */
package com.zenlara.mentor.network.model.smsModel

import com.google.gson.annotations.SerializedName

data class SmsResendCodeBody(
    @SerializedName("totemType")
    var totemType: String? = null,
    @SerializedName("totemId")
    var totemId: String? = null
) {

    override fun toString(): String {
        return "Sms Resend code (totemType=$totemType, totemId=$totemId)"
    }
}
