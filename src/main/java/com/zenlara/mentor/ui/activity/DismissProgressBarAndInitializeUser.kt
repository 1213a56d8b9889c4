/*
 * Hides the activity's progress bar, then initializes the current user if none exists.
 */
package com.zenlara.mentor.ui.activity

class DismissProgressBarAndInitializeUser {
    suspend fun dismissProgressBarAndInitializeUser(activity: BoschUserInformationActivity) {
        activity.dismissProgressBar()
        activity.initializeTheCurrentUserIfNotExist()
    }
}
