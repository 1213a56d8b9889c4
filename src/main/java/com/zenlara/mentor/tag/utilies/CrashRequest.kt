/*
 * Request body combining the accelerometer samples with tag, crash, device, location, date and
 * timezone data.
 */
package com.zenlara.mentor.tag.utilies

data class CrashRequest(
    var samples: ArrayList<Array<Short>>,
    var tag: CrashRequestTagInfo?,
    var crash: CrashRequestCrashInfo?,
    var device: CrashRequestDeviceInfo?,
    var locations: List<CrashRequestLocationInfo>?,
    var date: String,
    var timezone: Int
)
