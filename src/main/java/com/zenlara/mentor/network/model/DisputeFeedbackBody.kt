/*
 * Request body for dispute feedback. The empty constructor leaves every string null and user_id at
 * zero.
 */
package com.zenlara.mentor.network.model

class DisputeFeedbackBody {
    var type: String? = null
    var category: String? = null
    var end_trip_trigger: String? = null
    var data: DisputeFeedbackData? = null
    var os: String? = null
    var trip_id: String? = null
    var user_id: Long = 0
    var version: String? = null

    constructor() {}

    /**
     * This constructor fills only data, os, trip_id, user_id and version, so type, category and
     * end_trip_trigger stay null until set separately.
     */
    constructor(
        user_id: Long,
        trip_id: String,
        version: String,
        os: String,
        data: DisputeFeedbackData
    ) {
        this.data = data
        this.os = os
        this.trip_id = trip_id
        this.user_id = user_id
        this.version = version
    }
}
