/*
 * Delegates to dismissProgressBar; updateEcoRating calls it on the main dispatcher.
 */
package com.zenlara.mentor.ui.fragment

internal fun UserProfileFragment.dismissProgressBarAfterEcoRating() {
    dismissProgressBar()
}
