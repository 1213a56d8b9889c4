/*
 * Turns a parsed DGTagProfileEvent into a storage ProfileModel, converting each DGTagProfileSample
 * into a ProfileSample field by field. The trip id, crash flag and serial number are supplied by
 * the caller.
 */
package com.zenlara.mentor.tag.storage.model

import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileEvent
import com.zenlara.tagframework.dgtagprofiledownloadparser.DGTagProfileSample

/**
 * The id is not passed, so it stays at its default of 0.
 */
fun DGTagProfileEvent.toProfileModel(
    trip_id: Int,
    isCrash: Boolean,
    serial_number: String
): ProfileModel {
    return ProfileModel(
        event_id = this.eventId,
        trip_id = trip_id,
        timestamp = this.timestamp,
        profileSamplesArray = this.profileSamplesArray.map { it.toProfileSample() },
        isCrash = isCrash,
        serial_number = serial_number
    )
}

/**
 * Private, so it is used only by toProfileModel.
 */
private fun DGTagProfileSample.toProfileSample(): ProfileSample {
    return ProfileSample(
        index = this.index,
        xAcc = this.xAcc,
        yAcc = this.yAcc,
        zAcc = this.zAcc
    )
}
