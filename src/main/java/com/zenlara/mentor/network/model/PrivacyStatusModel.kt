/*
 * Status holder whose fields, both string lists included, are all nullable, so callers must
 * null-check each.
 */
package com.zenlara.mentor.network.model

data class PrivacyStatusModel(
    val company: String?,
    val employee: String?,
    val last_completed: String?,
    val level: String?,
    val outstanding: List<String>?,
    val required_courses: List<String>?,
    val status: String?
)
