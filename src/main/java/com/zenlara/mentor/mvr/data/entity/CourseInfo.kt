/*
 * Holds a course's identity, status and consent flags, with non-null defaults so an empty instance
 * can be built and filled afterwards.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class CourseInfo(
    var course: String = "",
    var courseName: String = "",
    var courseStatus: String = "", // in_progress, active, not_started
    var currentActive: CurrentActive = CurrentActive(),
    var hasCurrentActiveConsent: Boolean = false,
    var redoable: Boolean = false,
) : Serializable
