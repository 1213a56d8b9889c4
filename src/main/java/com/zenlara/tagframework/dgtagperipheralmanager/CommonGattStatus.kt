/*
 * Pairs each named connection outcome with its integer status code.
 */
package com.zenlara.tagframework.dgtagperipheralmanager

enum class CommonGattStatus(val status: Int) {
    CONNECTION_TIMEOUT(8),
    CONNECTION_TERMINATE_BY_PERIPHERAL(19),
    UNKNOWN_ERROR(133)
}
