/*
 * Keeps an OpenID access token usable. It builds the realm's issuer and protocol endpoints from
 * the host of the current API environment, refreshes the token with a direct form POST when it is
 * close to expiry, and ends the server session on sign-out. The tokens live in SessionManager,
 * which both refresh and logout read and overwrite. One mutex serializes refreshes, so concurrent
 * callers wait in turn. A caller that gets the lock after a refresh sees the renewed expiry and
 * returns true without a network call.
 */
package com.zenlara.mentor.util

import android.app.Activity
import android.net.Uri
import android.util.Base64
import com.zenlara.mentor.copilotandroid.BuildConfig
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.log4j.Logger
import org.json.JSONObject
import java.net.URI

/**
 * Defender's OpenID (Keycloak) sign-in: issuer and redirect address, token refresh before requests,
 * and sign-out of the server session.
 */
object OpenIdUtils {
    private val logger: Logger = Logger.getLogger(OpenIdUtils::class.java.simpleName)
    private const val CLIENT_ID = "YOUR_OPENID_CLIENT_ID"
    private const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
    private const val REALM = "defender"
    /**
     * A refresh starts when fewer than this many milliseconds remain before the token's exp. For
     * example, a token expiring in 45 000 ms is refreshed, while one expiring in 90 000 ms is not.
     */
    private const val EXPIRY_MARGIN_MS = 60_000L
    /**
     * The lock is held for the whole check-and-refresh, so two callers never send the same refresh
     * token. The second caller sees the new expiry that the first one stored.
     */
    private val refreshLock = Mutex()
    /**
     * Created on the first network call and shared by refresh and logout.
     */
    private val client by lazy { OkHttpClient() }

    /** Issuer of the sign-in, on the host of the current environment. */
    fun getFetchUrl(): String {
        // Only the scheme and authority (host and port) of the API address are kept. Its path and
        // query are dropped before the realm path is appended.
        val api = URI(EnvironmentManager.apiUrl)
        return "${api.scheme}://${api.authority}/auth/realms/$REALM"
    }

    fun getREDIRECT_URI(): Uri = Uri.parse("${BuildConfig.APPLICATION_ID}:/oauth2redirect")

    /**
     * Names used here are auth, token and logout, each placed under the issuer's openid-connect
     * protocol path.
     */
    private fun endpoint(name: String) = "${getFetchUrl()}/protocol/openid-connect/$name"

    /**
     * Refreshes the access token when it expires within a minute (or, if it carries no expiry,
     * when the session marks it expired). True when a valid token is in place afterwards.
     */
    suspend fun refreshAccessTokenSuspended(): Boolean = refreshLock.withLock {
        val session = SessionManager.getInstance()
        val expiry = jwtExpiry(SessionManager.getAccessToken())
        // A token without a readable exp falls back to the session's own expiry flag.
        val needed = if (expiry != null) expiry - System.currentTimeMillis() < EXPIRY_MARGIN_MS else session.isAccessTokenExpired()
        if (!needed) return@withLock true
        val refreshToken = session.openidRefreshToken
        // With no refresh token nothing can be renewed, so the caller gets false and the old token
        // stays in place.
        if (refreshToken.isEmpty()) return@withLock false
        withContext(Dispatchers.IO) {
            try {
                // This configuration only feeds TokenRequest.Builder. The request itself is sent
                // by OkHttp below, not by an AppAuth service.
                val config = AuthorizationServiceConfiguration(Uri.parse(endpoint("auth")), Uri.parse(endpoint("token")))
                val tokenRequest = TokenRequest.Builder(config, CLIENT_ID)
                    .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken(refreshToken).build()
                // Copies the parameters AppAuth built from the grant type and refresh token into a
                // URL-encoded form body.
                val form = FormBody.Builder().apply { tokenRequest.requestParameters.forEach { (k, v) -> add(k, v) } }.build()
                // The client credentials go in an HTTP Basic header next to the form.
                val request = Request.Builder().url(endpoint("token"))
                    .header("Authorization", Credentials.basic(CLIENT_ID, CLIENT_SECRET)).post(form).build()
                client.newCall(request).execute().use { response ->
                    val body = response.body?.string()
                    // A refused or empty response leaves every stored token untouched.
                    if (!response.isSuccessful || body == null) {
                        logger.warn("Token refresh refused: ${response.code}")
                        return@withContext false
                    }
                    // The same body is parsed twice. AppAuth's TokenResponse sets the session's
                    // access token, and the Gson object supplies the id token and the refresh
                    // token that the next refresh will send.
                    val refreshed = Gson().fromJson(body, RefreshTokenResponse::class.java)
                    session.setAccessTokenForKeyCloak(TokenResponse.Builder(tokenRequest).fromResponseJsonString(body).build())
                    session.keyCloakIdToken = refreshed.idToken
                    session.openidRefreshToken = refreshed.refreshToken
                    true
                }
            } catch (e: Exception) {
                // Any exception, from the network or from parsing, becomes false instead of
                // leaving the lock by throwing.
                logger.error("Token refresh failed: ${e.localizedMessage}")
                false
            }
        }
    }

    /** Ends the server session in the background and forgets the OpenID tokens. */
    fun openIdLogout(activity: Activity) {
        val session = SessionManager.getInstance()
        val refreshToken = session.openidRefreshToken
        // The tokens are cleared before the network call, so the local sign-out holds even if the
        // server request never completes. With no refresh token there is nothing to send.
        session.keyCloakIdToken = ""
        session.openidRefreshToken = ""
        if (refreshToken.isEmpty()) return
        logger.info("OpenID logout from ${activity.localClassName}")
        // Runs on a plain thread so the caller is not blocked; the server's answer is only logged.
        Thread {
            try {
                val form = FormBody.Builder().add("client_id", CLIENT_ID).add("refresh_token", refreshToken).build()
                val request = Request.Builder().url(endpoint("logout"))
                    .header("Authorization", Credentials.basic(CLIENT_ID, CLIENT_SECRET)).post(form).build()
                client.newCall(request).execute().use { logger.info("OpenID logout: ${it.code}") }
            } catch (e: Exception) {
                logger.error("OpenID logout failed: ${e.localizedMessage}")
            }
        }.start()
    }

    /** Expiry (ms) from a JWT access token's "exp", or null when the token carries none. */
    private fun jwtExpiry(token: String?): Long? = try {
        // Drops an optional Bearer prefix and takes the middle payload segment of
        // header.payload.signature. A token with fewer than two segments gives null.
        val payload = token?.removePrefix("Bearer ")?.trim()?.split(".")?.getOrNull(1)
        payload?.let {
            // exp is in seconds, so it is multiplied by 1000 to compare with currentTimeMillis. A
            // missing or non-positive exp gives null, and so does any decoding or JSON failure.
            JSONObject(String(Base64.decode(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
                .optLong("exp", 0L).takeIf { exp -> exp > 0 }?.times(1000)
        }
    } catch (e: Exception) {
        null
    }
}
