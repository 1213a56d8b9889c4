/*
 * Hides the progress bar and shows a dialog reporting an internal error.
 */
package com.zenlara.mentor.der.ui.activity

import android.view.View
import com.zenlara.mentor.business.R

internal fun FormSessionActivity.showGicSessionInternalError() {
    progressBar.visibility = View.GONE
    displayDialog(R.string.error_title, R.string.internal_error)
}
