/*
 * Hides the progress bar without switching dispatcher, so call it on Main.
 */
package com.zenlara.mentor.ui.fragment

import android.view.View

internal suspend fun UserProfileFragment.hideFicoProgressBar() {
    progressBar.visibility = View.GONE
}
