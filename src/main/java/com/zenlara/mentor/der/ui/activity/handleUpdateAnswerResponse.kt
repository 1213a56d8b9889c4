/*
 * Hides the progress bar and, on success, refreshes currentSavedData and the adapter, while
 * failures show an error dialog.
 */
package com.zenlara.mentor.der.ui.activity

import android.view.View
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.GenericResponse

internal fun FormSessionActivity.handleUpdateAnswerResponse(result: GenericResponse) {
    progressBar.visibility = View.GONE
    if (result.isSuccessful) {
        // The refreshed answers are read from the session cache, not from the response, and are
        // then passed to the adapter.
        currentSavedData = SessionManager.getInstance().cacheHelper.getDerSavedAnswer()
        logger.info("Update Answer From Backend and result:$currentSavedData ")
        adapter.updateSaveData(currentSavedData)
    } else {
        val error = if (result.status == -1) {
            R.string.please_connected_to_wifi_or_cellular
        } else {
            R.string.internal_error
        }
        displayDialog(R.string.error_title, error)
    }
}
