/*
 * Ends the save progress dialog, then shows the submit or save confirmation on success.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.GenericResponse

internal fun FormSessionActivity.handleSaveFormResponse(
    result: GenericResponse,
    isSubmitForm: Boolean
) {
    dismissProgressDialog()

    if (result.isSuccessful) {
        if (isSubmitForm)
            displaySubmitFormDialog(null)
        else displaySaveFormDialog(null)
    } else {
        enableSaveButton()
        // Status -1 asks the user to connect to Wi-Fi or cellular, while any other failure status
        // reports an internal error.
        val error = if (result.status == -1) {
            R.string.please_connected_to_wifi_or_cellular
        } else {
            R.string.internal_error
        }
        displayDialog(R.string.error_title, error)
    }
}
