/*
 * Shows the activity's progress bar, and does nothing when the bar is null.
 */
package com.zenlara.mentor.ui.activity

class ShowProgressBar {
    suspend fun showProgressBar(activity: BoschUserInformationActivity) {
        activity.progressBar?.show()
    }
}
