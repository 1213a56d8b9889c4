/*
 * SDK states: statusReady, or one of three unmet conditions.
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagSdkStatus {
    statusReady,bleOff,gpsOff,locationPermissionNotGranted
}
