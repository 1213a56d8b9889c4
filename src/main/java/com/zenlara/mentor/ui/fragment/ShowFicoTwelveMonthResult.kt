/*
 * Hides the progress bar, then charts the twelve-month FICO score when the given response
 * succeeded.
 */
package com.zenlara.mentor.ui.fragment

import android.view.View
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.GenericResponse

internal suspend fun UserProfileFragment.showFicoTwelveMonthResult(result: GenericResponse) {
    progressBar.visibility = View.GONE
    if (result.isSuccessful) {
        // Only the response's success flag is used; the chart data comes from a separate lookup by
        // userId.
        val monthFicoScore = SessionManager.getInstance().getTwelveMonthFicoScore(userId!!)
        showFicoChart(monthFicoScore!!)
    }
}
