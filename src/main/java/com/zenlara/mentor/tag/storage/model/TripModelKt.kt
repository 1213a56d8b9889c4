package com.zenlara.mentor.tag.storage.model

import com.zenlara.tagframework.model.DGTTripStatus

/**
 * Status-only record: event_type and event_id are -1 and isCrash is false.
 */
fun DGTTripStatus.toEventModel(serial_number: String): EventModel {
    return EventModel(
        trip_id = this.trip_id,
        serial_number = serial_number,
        timestamp = this.lastUpdateTimestamp,
        event_type = -1,
        event_id = -1,
        isCrash = false,
        eventStatus = this.status
    )
}
