/*
 * Dismisses the save progress dialog, reports an internal error and re-enables saving.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.business.R

internal fun FormSessionActivity.handleSaveFormInternalError() {
    dismissProgressDialog()
    displayDialog(R.string.error_title, R.string.internal_error)
    enableSaveButton()
}
