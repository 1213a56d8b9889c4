/*
 * Handles a GIC session result: it hides the progress bar, and on success stores the id, link,
 * status and computed expiry in DerSession, refreshes the update button and opens the link.
 * Failures show a connectivity or internal-error dialog, chosen by status.
 */
package com.zenlara.mentor.der.ui.activity

import android.view.View

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.network.model.GicResponse

internal fun FormSessionActivity.handleGicResponse(result: GenericResponse) {
    progressBar.visibility = View.GONE
    if (result.isSuccessful) {
        try {
            // A failed cast lands in the catch below, which logs and shows an error dialog.
            val gicResponse = result.responseObject as GicResponse

            val linkExpiryDays = gicResponse.linkExpiryDays?: 0
            val derGicId = gicResponse.id
            val derGicLinkUrl = gicResponse.link
            val derGicLinkStatus = gicResponse.status

            // With linkExpiryDays 7 this adds 7 × 86,400,000 = 604,800,000 ms to now; a null value
            // gives 0, so the expiry equals the current time. The 1000L keeps the product in Long.
            val derGicLinkExpiry = System.currentTimeMillis() + linkExpiryDays * (24 * 60 * 60 * 1000L)

            DerSession.setGicData(
                gicCaptureId = derGicId,
                gicCaptureLink = derGicLinkUrl,
                gicCaptureStatus = derGicLinkStatus,
                gicCaptureExpiryTimeStamp = derGicLinkExpiry)

            checkIfUpdateButtonShouldBeEnabled()

            logger.info("getNewGicSession Update and result:$gicResponse ")

            // A null link throws here and the catch shows the error dialog, but the session data
            // has already been stored by then.
            startGicActivity(derGicLinkUrl!!)
        } catch (e: Exception){
            logger.error("failed to start GIC!, "+e.localizedMessage)
            displayDialog(title = R.string.error_title, body = R.string.internal_error)
        }
    } else {
        when (result.status) {
            -1 -> displayDialog(title = R.string.error_title, body = R.string.please_connected_to_wifi_or_cellular)
            else -> displayDialog(title = R.string.error_title, body = R.string.internal_error)
        }
    }
}
