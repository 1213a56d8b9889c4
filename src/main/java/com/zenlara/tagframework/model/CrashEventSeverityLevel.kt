/*
 * Crash severity levels; DGTCrashEvent maps codes 0–5 here, others to unknown.
 */
package com.zenlara.tagframework.model

enum class CrashEventSeverityLevel {
    no_crash,
    low,
    mid,
    high,
    very_high,
    max_severity,
    unknown
}
