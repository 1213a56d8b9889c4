/*
 * Models one course step returned by MvrApi; nested objects default to empty instances, while
 * name, page type and previous-step fields may be null.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class CourseStep(
    var courseInfo: CourseInfo = CourseInfo(),
    var name: String? = null,
    var pageType: String? = null,
    var previousStepName: String? = null,
    var previousStepUrl: String? = null,
    var renderMetadata: RenderMetadata = RenderMetadata(),
    var url: String = "",
) : Serializable
