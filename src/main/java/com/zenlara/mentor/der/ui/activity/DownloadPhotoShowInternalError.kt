/*
 * Closes the progress dialog, then shows an error-titled dialog with the internal-error message.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.business.R

suspend fun FormSessionActivity.downloadPhotoShowInternalError() {
    dismissProgressDialog()
    displayDialog(
        R.string.error_title,
        R.string.internal_error
    )
}
