/*
 * Shows the progress bar if the activity has one and does nothing when it is null.
 */
package com.zenlara.mentor.ui.activity

fun showRedeemProgressTask(activity: MainScreenActivity) {
    activity.progressBar?.show()
}
