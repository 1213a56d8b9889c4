/*
 * Holds one crash event record and converts between its raw Short severity code and
 * CrashEventSeverityLevel. By default the primary constructor derives severity_level from
 * severity_code. The secondary constructor encodes a level back into a code before delegating, so
 * both paths agree.
 */
package com.zenlara.tagframework.model

data class DGTCrashEvent(
    val index: Int,
    val timestamp: Int,
    val peak_acceleration: Short,
    val peak_angle: Short,
    val duration: Short,
    val trip_id: Int,
    private val severity_code: Short,
    val severity_level: CrashEventSeverityLevel = when (severity_code.toInt()) {
        /**
         * Codes outside 0..5, such as -1 or 9, fall to unknown.
         */
        0 -> CrashEventSeverityLevel.no_crash
        1 -> CrashEventSeverityLevel.low
        2 -> CrashEventSeverityLevel.mid
        3 -> CrashEventSeverityLevel.high
        4 -> CrashEventSeverityLevel.very_high
        5 -> CrashEventSeverityLevel.max_severity
        else -> CrashEventSeverityLevel.unknown
    }
) {

    constructor(index: Int,
                timestamp: Int,
                peak_acceleration: Short,
                peak_angle: Short,
                duration: Short,
                trip_id: Int,
                severityLevel: CrashEventSeverityLevel) : this(
        index,
        timestamp,
        peak_acceleration,
        peak_angle,
        duration,
        trip_id,
        when (severityLevel) {
            // unknown encodes as -1, which the default mapping turns back into unknown, so a round
            // trip keeps the level.
            CrashEventSeverityLevel.no_crash -> 0
            CrashEventSeverityLevel.low -> 1
            CrashEventSeverityLevel.mid -> 2
            CrashEventSeverityLevel.high -> 3
            CrashEventSeverityLevel.very_high -> 4
            CrashEventSeverityLevel.max_severity -> 5
            else -> -1
        }.toShort()
    )

    // Omits the private severity_code, though the data-class equals and hashCode still compare it.
    override fun toString(): String =
        "DGTCrashEvent(index=$index, timestamp=$timestamp, peak_acceleration=$peak_acceleration, peak_angle=$peak_angle, duration=$duration, trip_id=$trip_id, severity_level=$severity_level)"
}
