/*
 * Carries a time zone's code, name and offsets; every field is required.
 */
package com.zenlara.mentor.network.model

data class TimeZoneModel(
    val code: String,
    val dst: Int,
    val formattedDst: String,
    val formattedRawOffset: String,
    val name: String,
    val rawOffset: Int
)
