/*
 * Handles the MSAL single-account sign-out result for the main screen activity. Success and
 * failure both clear cookies and cache through SessionManager. Only the log line differs between
 * them.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException

class LogoutAzureSignOutCallback(private val activity: MainScreenActivity) : ISingleAccountPublicClientApplication.SignOutCallback {

    override fun onSignOut() {
        activity.log.info("User logged out from Azure")
        SessionManager.getInstance().clearCookiesAndCache(activity)
    }

    override fun onError(exception: MsalException) {
        activity.log.error("Failed to logout ${exception.localizedMessage}")
        // Cleanup also runs on error, so a failed remote sign-out still clears local cookies and
        // cache.
        SessionManager.getInstance().clearCookiesAndCache(activity)
    }
}
