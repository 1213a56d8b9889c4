/*
 * Sets the progress bar visible; twelveMonthDriverIndexTask later sets it GONE.
 */
package com.zenlara.mentor.ui.fragment

import android.view.View

internal fun UserProfileFragment.showEcoScoreProgressBar() {
    progressBar.visibility = View.VISIBLE
}
