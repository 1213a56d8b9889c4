/*
 * Holds one course record pairing a person with a course, plus its status, outcome and dates.
 */
package com.zenlara.mentor.network.model

/**
 * Every field is a nullable String, so callers must parse dates and isComplete themselves.
 */
data class VrmCourseListItem(
    val assigned: String?,
    val company: String?,
    val course: String?,
    val courseDescription: String?,
    val courseList: String?,
    val courseName: String?,
    val courseStatus: String?,
    val dateDone: String?,
    val due: String?,
    val email: String?,
    val employee: String?,
    val firstName: String?,
    val isComplete: String?,
    val lastCourse: String?,
    val lastName: String?,
    val outcome: String?,
    val userCreated: String?,
    val userStatus: String?,
    val userUpdated: String?
)
