/*
 * Hides the answer-update progress bar and reports a missing network connection.
 */
package com.zenlara.mentor.der.ui.activity

import android.view.View
import com.zenlara.mentor.business.R

internal fun FormSessionActivity.handleUpdateAnswerNoNetwork() {
    progressBar.visibility = View.GONE
    displayDialog(R.string.error_title, R.string.no_network)
}
