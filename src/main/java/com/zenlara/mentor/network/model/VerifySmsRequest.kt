/*
 * Request body pairing an SMS code with a mobile number; Gson leaves null fields out by default.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class VerifySmsRequest(
    @SerializedName("code") var code: String? = null,
    @SerializedName("mobileNumber") var mobileNumber: String? = null,

    ) {
    /**
     * Replaces the generated toString, so logs show both values in this format.
     */
    override fun toString(): String {
        return "Verify Sms Request(code=$code, mobileNumber=$mobileNumber)"
    }
}
