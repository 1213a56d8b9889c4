/*
 * Logs the auto shift start, then starts a manual trip with no VIN through SessionManager.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager

fun startManualTripTask(activity: MainScreenActivity) {
    activity.log.info("Main Activity- Auto Shift Start Trip")
    SessionManager.getInstance().startManualTripWithNoVin()
}
