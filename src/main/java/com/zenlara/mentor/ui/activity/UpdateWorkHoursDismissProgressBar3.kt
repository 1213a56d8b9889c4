/*
 * Calls MainScreenActivity.dismissProgressBar when invoked. The given scope goes unused.
 */
package com.zenlara.mentor.ui.activity

import kotlinx.coroutines.CoroutineScope

internal class UpdateWorkHoursDismissProgressBar3(private val activity: MainScreenActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.dismissProgressBar()
    }
}
