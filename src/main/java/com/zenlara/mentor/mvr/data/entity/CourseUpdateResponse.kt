/*
 * Serializable holder whose defaults allow a no-argument constructor: a fresh CourseInfo and null
 * strings.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class CourseUpdateResponse(
    var courseInfo: CourseInfo = CourseInfo(),
    var name: String? = null,
    var nextStepName: String? = null,
    var nextStepUrl: String? = null
):Serializable
