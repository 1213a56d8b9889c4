package com.zenlara.mentor.der.ui.activity

import android.view.View

/**
 * handleGicResponse hides this bar again before it looks at any result.
 */
private fun FormSessionActivity.showGicProgressBar() {
    progressBar.visibility = View.VISIBLE
}
