/*
 * Does the same as the retry variant: hides progress, sets the default reward country, then opens
 * rewards.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager

fun completeRedeemCountrySelectionTask(activity: MainScreenActivity) {
    activity.dismissProgressBar()
    SessionManager.getInstance().setRewardDefaultCountry()
    activity.startRewardsUi()
}
