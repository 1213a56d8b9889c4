/*
 * Maps course status text to a CourseStatus, falling back to NOT_SUPPORTED for anything
 * unrecognized.
 */
package com.zenlara.mentor.mvr.data.entity

enum class CourseStatus(private val type: String?) {
    ACTIVE("active"),
    IN_PROGRESS("in_progress"),
    NOT_STARTED("not_started"),
    NOT_SUPPORTED(null);

    companion object {
        /**
         * Matching is exact and case-sensitive, so "in_progress" gives IN_PROGRESS, but
         * "In_Progress", an empty string or null gives NOT_SUPPORTED.
         */
        fun getCourseStatus(type: String?): CourseStatus {
            return when {
                type == null -> NOT_SUPPORTED
                else -> {
                    for (courseStatus in CourseStatus.entries) {
                        if (type == courseStatus.type) {
                            return courseStatus
                        }
                    }

                    return NOT_SUPPORTED
                }
            }
        }
    }
}
