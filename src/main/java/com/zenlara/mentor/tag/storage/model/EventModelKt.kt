/*
 * Converts driving-behaviour and crash events from the tag framework into EventModel. Each
 * conversion copies the shared fields and its own kind's fields and leaves the other kind's fields
 * null. The serial number is passed in by the caller instead of being read from the event.
 */
@file:JvmName("EventModelKt")

package com.zenlara.mentor.tag.storage.model

import com.zenlara.tagframework.model.DGTCrashEvent
import com.zenlara.tagframework.model.DGTDrivingBehaviorEvent

fun DGTDrivingBehaviorEvent.toEventModel(serial_number: String) = EventModel(
    trip_id = this.trip_id,
    serial_number = serial_number,
    index = this.index,
    timestamp = this.timestamp,
    duration = this.duration,
    delta_speed = this.delta_speed,
    event_type = this.event_type,
    mean_acceleration = this.mean_acceleration,
    severity_level_db = this.severity_level,
    isCrash = false
)

fun DGTCrashEvent.toEventModel(serial_number: String) = EventModel(
    trip_id = this.trip_id,
    serial_number = serial_number,
    index = this.index,
    timestamp = this.timestamp,
    duration = this.duration,
    peak_acceleration = this.peak_acceleration,
    peak_angle = this.peak_angle,
    severity_level_crash = this.severity_level,
    isCrash = true
)
