/*
 * Sets up another user's eco rating on ficoCard when userEcoScoreResult is true, logging any
 * exception instead of propagating it.
 */
package com.zenlara.mentor.ui.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserProfileFragment.updateEcoRating(userEcoScoreResult: Boolean) {
    try {
        if (userEcoScoreResult) {
            ficoCard.setupEcoRatingForOtherUser(userId!!, currentUser?.scores)
        }
    } catch (ex: Exception) {
        log.error("Failed to update the user eco rating! user:$userId")
    }
    // This sits outside the try, so the bar is dismissed after failures too.
    withContext(Dispatchers.Main) { dismissProgressBarAfterEcoRating() }
}
