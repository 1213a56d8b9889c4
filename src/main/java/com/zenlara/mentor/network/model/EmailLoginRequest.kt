/*
 * Login request body whose Gson keys are fixed by SerializedName, so renaming a property leaves
 * the JSON unchanged.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class EmailLoginRequest(@SerializedName("email") var email: String,
                             @SerializedName("password") var password: String,
                             @SerializedName("clientId") var clientId: String) {
    /**
     * Masks the password so logging the request shows *** instead of the secret.
     */
    override fun toString(): String {
        return "EmailLoginRequest(email='$email', password=***, clientId='$clientId')"
    }
}
