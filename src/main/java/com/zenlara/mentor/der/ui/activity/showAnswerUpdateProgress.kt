/*
 * Shows the progress bar that the answer-update handlers hide again.
 */
package com.zenlara.mentor.der.ui.activity

import android.view.View

internal fun FormSessionActivity.showAnswerUpdateProgress() {
    progressBar.visibility = View.VISIBLE
}
