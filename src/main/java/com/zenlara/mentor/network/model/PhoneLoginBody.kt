/*
 * Gson request body for logging in with a mobile number, password and client id.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class PhoneLoginBody(
    @SerializedName("password")
    val password: String,
    @SerializedName("mobileNumber")
    val mobileNumber: String,
    @SerializedName("clientId")
    val clientId: String
){
    /**
     * Masks the password so logging this body never prints it.
     */
    override fun toString(): String {
        return "PhoneLoginBody(password=***, mobileNumber=$mobileNumber, clientId=$clientId)"
    }
}
