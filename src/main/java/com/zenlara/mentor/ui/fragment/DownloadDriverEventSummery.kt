/*
 * Downloads the active-event summary of one driver in a work circle, then on the Main dispatcher
 * hides the progress bar and, if the call succeeded, passes the list to displayDriverSummary.
 */
package com.zenlara.mentor.ui.fragment

import android.view.View
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexActiveEventModel
import com.zenlara.mentor.network.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserProfileFragment.driverEventSummaryTask(
    workCircleId: String,
    driverUserId: String
) {
    try {
        val circleDriverIndexActiveEventSummary = SessionManager.getInstance()
            .getWorkCirceDriverIndexActiveEventSummary(workCircleId, driverUserId)
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            if (circleDriverIndexActiveEventSummary.isSuccessful) {
                displayDriverSummary(circleDriverIndexActiveEventSummary.responseObject as List<CoachingSessionDriverIndexActiveEventModel>)
            }
        }
    } catch (error: Exception) {
        // Failures are only logged, and the spinner is still hidden on Main, so it does not stay
        // visible after an error.
        log.error("Failed to download Driver Event Summery!, ${error.localizedMessage}")
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
        }
    }
}
