/*
 * Immutable record of one profile event for a trip, with its sample list; id defaults to 0.
 */
package com.zenlara.mentor.tag.storage.model

data class ProfileModel(
    val id: Int = 0,
    val event_id: Int,
    val trip_id: Int,
    val isCrash: Boolean,
    val serial_number: String,
    val timestamp: Int,
    val profileSamplesArray: List<ProfileSample>
)
