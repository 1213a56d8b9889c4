/*
 * Lists the two conditions that make SDK initialization fail.
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagSdkInitializationError {
    locationPermissionNotGranted,
    bluetoothNotSupported
}
