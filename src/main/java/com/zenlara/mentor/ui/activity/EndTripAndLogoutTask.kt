/*
 * Delegates entirely to the activity's endTripAndLogout and adds no logic.
 */
package com.zenlara.mentor.ui.activity

fun endTripAndLogoutTask(activity: MainScreenActivity) {
    activity.endTripAndLogout()
}
