/*
 * Hides the progress bar, sets the default reward country, then opens the rewards UI.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager

fun completeRedeemCountrySelectionRetryTask(activity: MainScreenActivity) {
    activity.dismissProgressBar()
    SessionManager.getInstance().setRewardDefaultCountry()
    activity.startRewardsUi()
}
