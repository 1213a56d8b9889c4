/*
 * Shows the progress bar that handleGicResponse hides when a result arrives.
 */
package com.zenlara.mentor.der.ui.activity

import android.view.View

internal fun FormSessionActivity.showGicProgressBar() {
    progressBar.visibility = View.VISIBLE
}
