/*
 * States a DFU delegate receives as an update moves through connection and upload.
 */
package com.zenlara.tagframework.dfuService

enum class DGTagDFUState {
    connecting,
    connected,
    starting,
    started,
    enablingDfuMode,
    uploading,
    validating,
    disconnecting,
    disconnected,
    completed,
    aborted
}
