/*
 * Crash details inside a CrashRequest, built from a DGTCrashEvent.
 */
package com.zenlara.mentor.tag.utilies

import com.zenlara.tagframework.model.DGTCrashEvent

data class CrashRequestCrashInfo(
    val id: Int?,
    val peak_acceleration: Short?,
    val peak_angle: Short?,
    val duration: Short?,
    val severity: String?,
) {
    /**
     * Copies the event fields under the same names and turns severity_level into its string form.
     */
    constructor(crash: DGTCrashEvent) : this(
        id = crash.index,
        peak_acceleration = crash.peak_acceleration,
        peak_angle = crash.peak_angle,
        duration = crash.duration,
        severity = crash.severity_level.toString(),
    )
}
