/*
 * Lists the two failure kinds for a tag connection: PIN or BLE.
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagConnectionError {
    pinError,
    bleError
}
