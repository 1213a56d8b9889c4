/*
 * Turns the integer error code of a failed BLE scan into a named case that can be logged or
 * branched on.
 */
package com.zenlara.tagframework.blescan.blestatus

import android.bluetooth.le.ScanCallback

/** ScanCallback.onScanFailed error codes; any other code is UNKNOWN. */
enum class ScanFailure(val value: Int) {
    ALREADY_STARTED(ScanCallback.SCAN_FAILED_ALREADY_STARTED),
    APPLICATION_REGISTRATION_FAILED(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED),
    INTERNAL_ERROR(ScanCallback.SCAN_FAILED_INTERNAL_ERROR),
    FEATURE_UNSUPPORTED(ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED),
    OUT_OF_HARDWARE_RESOURCES(ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES),
    SCANNING_TOO_FREQUENTLY(ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY),
    /**
     * Also the fallback for any code not listed above.
     */
    UNKNOWN(-1);

    companion object {
        /**
         * The first constant whose value equals the code wins. For example, a code with no
         * constant of its own gives UNKNOWN.
         */
        fun fromValue(value: Int): ScanFailure = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
