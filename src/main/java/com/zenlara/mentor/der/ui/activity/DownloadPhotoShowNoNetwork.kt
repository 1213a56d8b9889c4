/*
 * Closes the progress dialog, then shows an error-titled dialog with the no-network message.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.business.R

suspend fun FormSessionActivity.downloadPhotoShowNoNetwork() {
    dismissProgressDialog()
    displayDialog(
        R.string.error_title,
        R.string.no_network
    )
}
