/*
 * Receives the result of an MSAL silent token refresh for the main screen activity. On success, it
 * stores the current time as SessionManager's Azure refresh timestamp. Failures are sorted by
 * type. UI-required errors whose message contains AADSTS65001 are logged and ignored. Other
 * UI-required errors show a logout message and log the user out. Any other exception is only
 * logged.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalUiRequiredException

class SsoSilentAuthenticationCallback(private val activity: MainScreenActivity) : SilentAuthenticationCallback {

    override fun onSuccess(authenticationResult: IAuthenticationResult?) {
        activity.log.info("SSO Token, Token updating expire on: ${authenticationResult?.expiresOn} ")

        SessionManager.getInstance().azureRefreshTimeStamp = System.currentTimeMillis()
    }

    override fun onError(exception: MsalException?) {
        if (exception is MsalUiRequiredException) {
            // Error AADSTS65001 is tolerated; any other UI-required error forces a logout
            val message = exception.message!!
            if (message.contains("AADSTS65001")) {
                activity.log.warn("SSO Token, Failed to update, but ignored, error AADSTS65001")
            } else {
                activity.log.error("SSO Token, Failed to update, user should logout", exception)
                activity.showLogoutMessageAndLogout()
            }
        } else {
            activity.log.error("SSO Token, Ignored exception", exception)
        }
    }
}
