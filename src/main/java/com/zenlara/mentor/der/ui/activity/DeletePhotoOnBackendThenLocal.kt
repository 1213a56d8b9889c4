/*
 * Deletes a photo on the backend first and, only if that succeeds, drops its entry from the cached
 * session uploads and removes it locally. The network check and progress dialog come first, then
 * the delete request, and every result or exception ends in dismissProgressDialog. Dialog work is
 * switched to Dispatchers.Main each time.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.util.uiutil.DialogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FormSessionActivity.deletePhotoOnBackendThenLocal(
    photoSubmitId: String,
    position: Int,
    currentPhotoName: String
) {
    try {
        // Returning here, before the spinner is built, means no progress dialog is left open when
        // there is no network.
        if (!NetworkUtil.isNetworkAvailable()) {
            logger.error("Failed to deletePhotoOnBackendThenLocal , no network!")
            withContext(Dispatchers.Main) {
                dismissProgressDialog()
                displayDialog(
                    R.string.error_title,
                    R.string.no_network
                )
            }
            return
        }
        // The progress dialog is stored in progressDialog so that each later branch can dismiss
        // it.
        withContext(Dispatchers.Main) {
            progressDialog = DialogUtil.progressBarBuilder(WeakReference(this@deletePhotoOnBackendThenLocal))
            progressDialog?.show()
        }
    } catch (e: Exception) {
        logger.error("Failed to deletePhotoOnBackendThenLocal !!", e)
        withContext(Dispatchers.Main) {
            dismissProgressDialog()
            displayDialog(
                R.string.error_title,
                R.string.internal_error
            )
        }
        return
    }
    try {
        // The request runs in the caller's coroutine context; only the UI handling after it moves
        // to Main.
        val response = SessionManager.getInstance().deleteDerPhoto(photoSubmitId)
        withContext(Dispatchers.Main) {
            dismissProgressDialog()
            if (response.isSuccessful) {
                // The safe call skips removal when driverUploads is null, and the local delete
                // still runs.
                DerSession.lastUpdateData.driverUploads?.remove(photoSubmitId)
                deletePhotoLocal(position, currentPhotoName)
            } else {
                // A status of -1 means the request never reached the backend
                if (response.status == -1) {
                    displayDialog(
                        R.string.error_title,
                        R.string.please_connected_to_wifi_or_cellular
                    )
                } else {
                    displayDialog(
                        R.string.error_title,
                        R.string.internal_error
                    )
                }
            }
        }
    } catch (e: Exception) {
        // This catches failures from the request and from the Main block alike, so the spinner is
        // always closed.
        logger.error("Failed to deletePhotoOnBackendThenLocal !!", e)
        withContext(Dispatchers.Main) {
            dismissProgressDialog()
            displayDialog(
                R.string.error_title,
                R.string.internal_error
            )
        }
    }
}
