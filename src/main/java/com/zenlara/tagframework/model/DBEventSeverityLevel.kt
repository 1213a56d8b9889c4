/*
 * Severity levels; DGTDrivingBehaviorEvent maps codes 0–3 here, others to unknown.
 */
package com.zenlara.tagframework.model

enum class DBEventSeverityLevel {
    safe,
    incautious,
    risky,
    dangerous,
    unknown
}
