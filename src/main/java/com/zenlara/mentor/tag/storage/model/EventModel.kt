/*
 * Holds one tag event as a flat record. Shared trip, tag and timing fields come first, followed by
 * nullable groups that are filled only for the event's source kind.
 */
package com.zenlara.mentor.tag.storage.model

import com.zenlara.tagframework.model.CrashEventSeverityLevel
import com.zenlara.tagframework.model.DBEventSeverityLevel
import com.zenlara.tagframework.model.DBEventType
import com.zenlara.tagframework.model.TripStatus

data class EventModel(
    var id: Int = 0,

    val trip_id: Int,
    val serial_number: String,
    val timestamp: Int,
    val duration: Short,
    val index: Int,

    // Determines if an event is a crash event
    val isCrash: Boolean,

    // Fields from DGTripStatus
    val startStop: TripStatus? = null,

    // Fields from DBEvent
    val delta_speed: Short? = null,
    val event_type: DBEventType? = null,
    val mean_acceleration: Short? = null,
    var severity_level_db: DBEventSeverityLevel? = null,

    // Fields from CrashEvent
    val peak_acceleration: Short? = null,
    val peak_angle: Short? = null,
    var severity_level_crash: CrashEventSeverityLevel? = null,
)
