/*
 * Mutable Serializable record of one driver's score change, with its date, interval, type and
 * staying-in-score detail.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class DriverScoreStats(
    var change: Double? = null,
    var date: String? = null,
    var driverId: String? = null,
    var interval: Int? = null,
    var stayingInScore: StayingInScore? = null,
    var type: String? = null

):Serializable
