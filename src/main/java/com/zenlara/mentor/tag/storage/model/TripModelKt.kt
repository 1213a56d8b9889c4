package com.zenlara.mentor.tag.storage.model

import com.zenlara.tagframework.model.DGTTripStatus

/**
 * Status-only record: index is -1, the event fields stay null and isCrash is false.
 */
fun DGTTripStatus.toEventModel(serial_number: String): EventModel {
    return EventModel(
        trip_id = this.trip_id,
        serial_number = serial_number,
        timestamp = this.lastUpdateTimestamp,
        duration = this.duration.toShort(),
        index = -1,
        isCrash = false,
        startStop = this.status
    )
}
