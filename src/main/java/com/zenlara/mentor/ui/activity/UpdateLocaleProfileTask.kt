/*
 * Sends a locale setting to the backend for the current user. Only on success does it cache the
 * setting as the session's current locale setting. A false result or any exception is only logged
 * and leaves the cached setting unchanged.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.LocaleSetting

fun updateLocalSetting(localeSetting: LocaleSetting, activity: MainScreenActivity) {
    try {
        if (SessionManager.getInstance().updateLocaleProfile(localeSetting, SessionManager.getInstance().userId))
        {
            activity.log.info("UpdateLocaleProfile, was successful")

            SessionManager.getInstance().currentLocalSetting = localeSetting

        } else {
            activity.log.info("UpdateLocaleProfile, is passed: failed")
        }
    } catch (e : Exception) {
        activity.log.error("UpdateLocaleProfile, task fail , " + e.localizedMessage)
    }
}
