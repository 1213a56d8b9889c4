/*
 * Tag read/write failures, each with a readable message in value, e.g. dgTagDisconnected gives
 * "DGTag is disconnected".
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagRWError(val value:String) {
    connectionError("Error while connecting DGTag"),
    calibrationInProgress("DGTag is already busy in calibration process"),
    dgTagDisconnected("DGTag is disconnected"), gattError("Gatt Error")
}
