/*
 * Declares the Retrofit calls for signing in and managing credentials: email, phone and SSO logins
 * returning AuthResponse, session expiry, SMS code send, verify and resend, password changes and
 * email account setup. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it.
 */
package com.zenlara.mentor.network.api

import com.zenlara.mentor.network.model.AuthResponse
import com.zenlara.mentor.network.model.ChangePhonePasswordRequest
import com.zenlara.mentor.network.model.EmailLoginRequest
import com.zenlara.mentor.network.model.EmailPinAccountSetupBody
import com.zenlara.mentor.network.model.EmailPinAccountSetupResponse
import com.zenlara.mentor.network.model.PasswordResetBody
import com.zenlara.mentor.network.model.PhoneLoginBody
import com.zenlara.mentor.network.model.RemoveAccessTokenBody
import com.zenlara.mentor.network.model.SSOLoginBody
import com.zenlara.mentor.network.model.SmsAuthenticationResponse
import com.zenlara.mentor.network.model.VerifySmsRequest
import com.zenlara.mentor.network.model.smsModel.SmsResendCodeBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthGatewayManager {

    @POST("v1/auth")
    fun authorizeEmail(@Body body: EmailLoginRequest): Call<AuthResponse>

    @POST("v1/auth_phone")
    fun authorizePhone(@Body body: PhoneLoginBody): Call<AuthResponse>

    /**
     * This is the only call here that carries a caller-supplied Authorization header, and the
     * value is sent exactly as passed.
     */
    @POST("v1/sessions/expire")
    fun invalidatedAccessToken(@Header("Authorization") Authorization: String, @Body removeAccessTokenBody: RemoveAccessTokenBody): Call<ResponseBody>

    @POST("v1/verifyTotem")
    fun verifySms(@Body body: VerifySmsRequest): Call<SmsAuthenticationResponse>

    /**
     * This GET uses the same path as resetPassword below, so the two are told apart only by HTTP
     * method. The number goes out as the phone query parameter.
     */
    @GET("v1/resetPassword")
    fun sendSmsMessage(@Query("phone") phoneNumber: String): Call<SmsAuthenticationResponse>

    @POST("v1/set_mobile_password")
    fun resetPhoneLoggingPassword(@Body body: ChangePhonePasswordRequest): Call<SmsAuthenticationResponse>

    @POST("v1/resetPassword")
    fun resetPassword(@Body body: PasswordResetBody): Call<ResponseBody>

    @POST("v1/totemVerification")
    fun resendSms(@Body body: SmsResendCodeBody): Call<SmsAuthenticationResponse>


    @POST("v1/update_username_email")
    fun setupUserEmailAccount(@Body setupBody: EmailPinAccountSetupBody): Call<EmailPinAccountSetupResponse>

    /**
     * This call is on the v2 path while the other logins use v1, and all of them resolve against
     * the same base URL.
     */
    @POST("v2/auth_sso_token")
    fun ssoLogin(@Body ssoLoginBody: SSOLoginBody): Call<AuthResponse>
}
