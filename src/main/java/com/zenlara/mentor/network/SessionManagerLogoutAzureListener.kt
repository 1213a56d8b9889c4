/*
 * Signs the user out of the single-account MSAL client once that client is created, then clears
 * cookies and cache through SessionManager.
 */
package com.zenlara.mentor.network

import com.zenlara.mentor.EdMentorApp
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException

class SessionManagerLogoutAzureListener : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
    /**
     * The client is only usable inside this callback, so sign-out has to start here rather than
     * from the caller.
     */
    override fun onCreated(application: ISingleAccountPublicClientApplication) {
        application.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
            override fun onSignOut() {
                SessionManager.log.info("User logged out from Azure")
                SessionManager.getInstance().clearCookiesAndCache(EdMentorApp.instance!!.applicationContext)
            }

            // Local cleanup still runs when Azure sign-out fails, so the device session is cleared
            // whatever the result.
            override fun onError(exception: MsalException) {
                SessionManager.log.error("Failed to logout " + exception.localizedMessage)
                SessionManager.getInstance().clearCookiesAndCache(EdMentorApp.instance!!.applicationContext)
            }
        })
    }

    /**
     * Client creation failing also leads to the same cleanup; every path clears cookies and cache,
     * and each needs a non-null EdMentorApp.instance or the !! throws.
     */
    override fun onError(exception: MsalException) {
        SessionManager.log.error("Failed to create Azure client, " + exception.localizedMessage)
        SessionManager.getInstance().clearCookiesAndCache(EdMentorApp.instance!!.applicationContext)
    }
}
