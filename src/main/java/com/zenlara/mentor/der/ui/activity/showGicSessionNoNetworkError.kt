/*
 * Hides the progress bar and shows a dialog reporting no network connection.
 */
package com.zenlara.mentor.der.ui.activity

import android.view.View
import com.zenlara.mentor.business.R

internal fun FormSessionActivity.showGicSessionNoNetworkError() {
    progressBar.visibility = View.GONE
    displayDialog(R.string.error_title, R.string.no_network)
}
