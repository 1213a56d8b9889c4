/*
 * Holds one driving-behavior event record and translates the raw Short codes event_code and
 * severity_code into DBEventType and DBEventSeverityLevel. By default the primary constructor
 * derives both enums from the codes. The secondary constructor takes the enums and encodes them
 * back into codes before delegating, so either path ends with a matching code and enum.
 */
package com.zenlara.tagframework.model

data class DGTDrivingBehaviorEvent(
    val index: Int,
    val timestamp: Int,
    val mean_acceleration: Short,
    val duration: Short,
    val trip_id: Int,
    val delta_speed: Short,
    private val event_code: Short,
    private val severity_code: Short,
    val event_type: DBEventType = when (event_code.toInt()) {
        /**
         * Codes 0 to 3 map in order; any other code, including -1, gives unknown.
         */
        0 -> DBEventType.hard_brake
        1 -> DBEventType.strong_acceleration
        2 -> DBEventType.cornering_R
        3 -> DBEventType.cornering_L
        else -> DBEventType.unknown
    },
    val severity_level: DBEventSeverityLevel = when (severity_code.toInt()) {
        // For example, code 2 gives risky; out-of-range codes give unknown.
        0 -> DBEventSeverityLevel.safe
        1 -> DBEventSeverityLevel.incautious
        2 -> DBEventSeverityLevel.risky
        3 -> DBEventSeverityLevel.dangerous
        else -> DBEventSeverityLevel.unknown
    }
) {

    // Lets callers build from enums without knowing the numeric codes.
    constructor(index: Int,
                timestamp: Int,
                mean_acceleration: Short,
                duration: Short,
                trip_id: Int,
                delta_speed: Short,
                eventType: DBEventType,
                severityLevel: DBEventSeverityLevel) : this(
        index,
        timestamp,
        mean_acceleration,
        duration,
        trip_id,
        delta_speed,
        when (eventType) {
            // unknown encodes as -1, which the default above maps back to unknown.
            DBEventType.hard_brake -> 0
            DBEventType.strong_acceleration -> 1
            DBEventType.cornering_R -> 2
            DBEventType.cornering_L -> 3
            else -> -1
        }.toShort(),
        when (severityLevel) {
            DBEventSeverityLevel.safe -> 0
            DBEventSeverityLevel.incautious -> 1
            DBEventSeverityLevel.risky -> 2
            DBEventSeverityLevel.dangerous -> 3
            else -> -1
        }.toShort()
    )

    // The private codes are left out here, but data-class equals still compares them.
    override fun toString(): String =
        "DGTDrivingBehaviorEvent(index=$index, timestamp=$timestamp, mean_acceleration=$mean_acceleration, duration=$duration, trip_id=$trip_id, delta_speed=$delta_speed, event_type=$event_type, severity_level=$severity_level)"
}
