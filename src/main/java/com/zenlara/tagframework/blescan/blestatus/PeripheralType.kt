/*
 * Wraps the platform's integer device types in an enum so callers can branch on named cases.
 */
package com.zenlara.tagframework.blescan.blestatus

import android.bluetooth.BluetoothDevice

/** BluetoothDevice.getType() values; any other value is UNKNOWN. */
enum class PeripheralType(val value: Int) {
    UNKNOWN(BluetoothDevice.DEVICE_TYPE_UNKNOWN),
    CLASSIC(BluetoothDevice.DEVICE_TYPE_CLASSIC),
    LE(BluetoothDevice.DEVICE_TYPE_LE),
    DUAL(BluetoothDevice.DEVICE_TYPE_DUAL);

    companion object {
        /**
         * Linear lookup over the four constants. A value that matches none falls back to UNKNOWN.
         */
        fun fromValue(value: Int): PeripheralType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
