package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

/**
 * POJO for [ChangePhonePasswordRequest]
 */
data class ChangePhonePasswordRequest(
    @SerializedName("password")
    val password: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("mobileNumber")
    val mobileNumber: String,
) {
    /**
     * Replaces the generated data-class format; the password is masked and code is printed without
     * quotes.
     */
    override fun toString(): String {
        return "Password Request(password=***, code=$code, mobileNumber='$mobileNumber')"
    }
}
