/*
 * Shows the activity's progress bar if present, with the same body as showRedeemProgressTask.
 */
package com.zenlara.mentor.ui.activity

fun updateWorkHoursProgressTask(activity: MainScreenActivity) {
    activity.progressBar?.show()
}
