/*
 * Fetches a form photo by submission id and reports each outcome on the main thread: a no-network
 * message, a progress display before the request, the downloaded result with its name and
 * position, or a failure message if anything throws.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FormSessionActivity.downloadPhotoShowItWork(
    photoSubmitId: String,
    currentPhotoName: String,
    position: Int
) {
    try {
        if (!NetworkUtil.isNetworkAvailable()) {
            logger.error("Failed to downloadPhotoShowIt , no network!")
            withContext(Dispatchers.Main) {
                showPhotoNoNetwork(this@downloadPhotoShowItWork)
            }
            return
        }
        withContext(Dispatchers.Main) {
            showPhotoDownloadProgress(this@downloadPhotoShowItWork)
        }

        // This call is not wrapped in withContext, so it runs on whatever dispatcher the caller
        // uses; only the UI updates switch to Main.
        val result = SessionManager.getInstance().downloadTheFormPhoto(photoSubmitId)

        withContext(Dispatchers.Main) {
            showDownloadedPhoto(this@downloadPhotoShowItWork, result, currentPhotoName, position)
        }

    } catch (e: Exception) {
        logger.error("Failed to downloadPhotoShowIt !!", e)
        withContext(Dispatchers.Main) {
            showPhotoDownloadFailure(this@downloadPhotoShowItWork)
        }
    }
}
