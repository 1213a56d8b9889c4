/*
 * Sends the Firebase token from a finished task to the backend and logs the outcome.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager
import com.google.android.gms.tasks.Task

fun saveFirebaseToken(task: Task<String?>, activity: MainScreenActivity) {
    // Reading result throws unless the task succeeded, and !! throws on a null token.
    if (SessionManager.getInstance().updateDeviceToken(task.result!!)) {
        activity.log.info("fire_base_token_update, FireBase token pushed to the backend successful")
    } else {
        activity.log.error("fire_base_token_update, Failed to push the FireBase token into the backend!!")
    }
}
