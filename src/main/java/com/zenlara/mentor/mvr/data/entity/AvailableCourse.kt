/*
 * Holds one entry of the available-courses response; text fields may be null, while both flags are
 * always present.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class AvailableCourse(
    val course: String?,
    val courseName: String?,
    val courseStatus: String?,
    val courseUrl: String?,
    val currentActive: CurrentActive?,
    val hasCurrentActiveConsent: Boolean,
    val redoable: Boolean,
    val reportUrl: String?
) : Serializable
