/*
 * Hides the activity's progress bar, undoing showRedeemProgressTask.
 */
package com.zenlara.mentor.ui.activity

fun dismissRedeemProgressTask(activity: MainScreenActivity) {
    activity.dismissProgressBar()
}
