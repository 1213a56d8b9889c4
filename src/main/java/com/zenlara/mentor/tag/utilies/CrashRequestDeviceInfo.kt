/*
 * Describes the running device for a CrashRequest, reporting os_version as the API level number.
 */
package com.zenlara.mentor.tag.utilies

import android.os.Build
import com.zenlara.mentor.network.SessionManager

data class CrashRequestDeviceInfo(
    val platform: String?,
    val os_version: String?,
    val app_version: String?
){
    companion object{
        fun getInfo(): CrashRequestDeviceInfo{
            // If the session has no tag manager, the SDK part of app_version reads "null", because
            // a string template prints a null value that way.
            val tagManager = SessionManager.getInstance().tagManager
            return CrashRequestDeviceInfo(
                platform = "Android",
                os_version = Build.VERSION.SDK_INT.toString(),
                app_version = "2.80(${tagManager?.getSdkVersion()})"
            )
        }
    }
}
