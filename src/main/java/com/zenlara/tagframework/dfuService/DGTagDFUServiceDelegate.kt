package com.zenlara.tagframework.dfuService

import com.zenlara.tagframework.model.Tag

interface DGTagDFUServiceDelegate {
    /**
     * Method called when DFU state change.
     *
     * @param state The new {@link DGTagDFUState} state value.
     */
    fun dfuStateDidChange(state: DGTagDFUState, dgTag: Tag)

    /**
     * Method called when DFU progress change.
     *
     * @param progress is the percent of progress upgrading the firmware.
     */
    fun dfuProgressDidChange(
        progress: Int,
        currentSpeedBytesPerSecond: Float,
        avgSpeedBytesPerSecond: Float,
        dgTag: Tag
    )

    /**
     * code stays -1 for failures found before an update starts; library failures pass the
     * library's error type here.
     */
    fun dfuError(error: DGTagDFUError, message: String, code: Int = -1, dgTag: Tag)
}
