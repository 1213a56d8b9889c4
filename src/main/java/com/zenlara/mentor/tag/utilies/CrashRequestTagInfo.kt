/*
 * Copies a Tag's identity and battery fields into a record alongside fixed sampling settings.
 */
package com.zenlara.mentor.tag.utilies

import com.zenlara.tagframework.model.Tag

data class CrashRequestTagInfo(
    val hw_version: String?,
    val fw_version: String?,
    val serial_number: String?,
    val ble_uuid: String?,
    val battery: Int?,
    val data_frequency: Int?,
    val time_before: Int?,
    val time_after: Int?
){
    /**
     * mac_address fills ble_uuid and the firmware string is filtered; data_frequency is fixed at
     * 100, time_before and time_after at 30.
     */
    constructor(tag: Tag) : this(
        tag.hw_version,
        tag.fwVersionNoSpecialChars(),
        tag.serial_number,
        tag.mac_address,
        tag.battery,
        100,
        30,
        30
    )
}
