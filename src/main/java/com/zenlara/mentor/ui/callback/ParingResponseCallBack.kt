package com.zenlara.mentor.ui.callback

import com.zenlara.mentor.network.model.DVIRReportResponse

/**
 * Delivers the DVIRReportResponse once the task completes; null when the upload failed.
 */
interface ParingResponseCallBack{
    fun onTaskComplete(response:DVIRReportResponse?)
}
