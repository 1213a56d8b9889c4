/*
 * Deletes a saved answer set on the backend and, on success, removes the form locally and
 * finishes. A network check runs first; a progress dialog is shown on the main thread before the
 * request and dismissed on every later path. A failed response with status -1 shows a connectivity
 * message, and any other failure or thrown exception shows an internal-error dialog.
 */
package com.zenlara.mentor.der.ui.activity

import java.lang.ref.WeakReference

import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.util.uiutil.DialogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FormSessionActivity.finishAndResetModelWork(submissionId: String) {
    try {
        if (!NetworkUtil.isNetworkAvailable()) {
            logger.error("Failed to Delete the Answer From Backend , no network!")
            withContext(Dispatchers.Main) {
                dismissProgressDialog()
                displayDialog(R.string.error_title, R.string.no_network)
            }
            return
        }

        withContext(Dispatchers.Main) {
            // The dialog is stored in the activity's progressDialog field, so the later
            // dismissProgressDialog calls can close it.
            progressDialog = DialogUtil.progressBarBuilder(WeakReference(this@finishAndResetModelWork))
            progressDialog?.show()
        }

        val result = SessionManager.getInstance().deleteDerSavedAnswered(submissionId)

        withContext(Dispatchers.Main) {
            dismissProgressDialog()
            if (result.isSuccessful) {
                deleteFormLocallyAndFinish()
            } else {
                // For example, status -1 picks the Wi-Fi or cellular prompt, while 500 or any
                // other code falls to internal_error.
                when (result.status) {
                    -1 -> displayDialog(R.string.error_title, R.string.please_connected_to_wifi_or_cellular)
                    else -> displayDialog(R.string.error_title, R.string.internal_error)
                }
            }
        }
    } catch (e: Exception) {
        logger.error("Failed to finishAndResetModel !! ", e)
        withContext(Dispatchers.Main) {
            dismissProgressDialog()
            displayDialog(R.string.error_title, R.string.internal_error)
        }
    }
}
