/*
 * Error kinds a DFU delegate receives when a firmware update fails.
 */
package com.zenlara.tagframework.dfuService

enum class DGTagDFUError {
    initPacketRequired,
    failedToConnect,
    deviceDisconnected,
    missingRequirements,
    dfuError
}
