/*
 * Fetches a user's driver index history for a circle through SessionManager, then switches to the
 * main dispatcher to hide the progress bar and, only on success, draw the chart.
 */
package com.zenlara.mentor.ui.fragment

import android.view.View
import com.zenlara.mentor.coaching.model.driverIndexModel.DriverIndexHistory
import com.zenlara.mentor.network.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserProfileFragment.twelveMonthDriverIndexTask(circleId: String, userId: String) {
    try {
        val result = SessionManager.getInstance().getUserDriverIndexScoreHistory(circleId, userId)
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            if (result.isSuccessful) {
                showDriverIndexChart(result.responseObject as List<DriverIndexHistory>)
            }
        }
    } catch (ex: Exception) {
        log.error("Failed to update the data!, " + ex.localizedMessage)
        // The bar is hidden on failure too, so it doesn't stay visible after an exception.
        withContext(Dispatchers.Main) { progressBar.visibility = View.GONE }
    }
}
