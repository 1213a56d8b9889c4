/*
 * Exposes MainScreenActivity.dismissProgressBar as a suspend call. The scope argument is not read.
 */
package com.zenlara.mentor.ui.activity

import kotlinx.coroutines.CoroutineScope

internal class UpdateWorkHoursDismissProgressBar2(private val activity: MainScreenActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.dismissProgressBar()
    }
}
