/*
 * Callback that asks for a photo for a ReportItem or reports that it needs none.
 */
package com.zenlara.mentor.ui.callback

import com.zenlara.mentor.network.model.ReportItem

interface OnCameraRequest {
    fun requestImage(reportItem: ReportItem)
    fun categoryDoNotNeedPhoto(reportItem: ReportItem)
}
