/*
 * Mutable hour and minute pair for a work time; both stay null until set.
 */
package com.zenlara.mentor.network.model

data class WorkDay(
    var workHour: Int? = null,
    var workMinute: Int? = null
)
