/*
 * Fetches a circle user's twelve-month FICO safe-driving score history from SessionManager, then
 * switches to the Main dispatcher to hide the progress bar and, on success, draw the list with
 * showFicoChart.
 */
package com.zenlara.mentor.ui.fragment

import android.view.View
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel
import com.zenlara.mentor.network.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserProfileFragment.circleUserTwelveMonthFicoTask(
    drUsesId: String?,
    circleModelID: String?
) {
    try {
        // A null id fails its !! check with a NullPointerException, which the catch below handles,
        // so the spinner is still hidden.
        val result = SessionManager.getInstance()
            .getTwelveMonthFicoSafeDrivingScore(drUsesId!!, circleModelID!!)
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            if (result.isSuccessful) {
                showFicoChart(result.responseObject as List<CoachingSessionFicoScoreHistoryModel>)
            }
        }
    } catch (error: Exception) {
        log.error("Failed to download Circle User Twelve Month Fico Score!, ${error.localizedMessage}")
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
        }
    }
}
