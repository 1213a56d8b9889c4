/*
 * Delegates to dismissProgressBar, exactly like the eco rating counterpart.
 */
package com.zenlara.mentor.ui.fragment

internal fun UserProfileFragment.dismissProgressBarAfterEcoScore() {
    dismissProgressBar()
}
