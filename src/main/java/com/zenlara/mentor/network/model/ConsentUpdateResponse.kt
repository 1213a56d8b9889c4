/*
 * Carries a consent update result as nullable strings, including outcome and completion date.
 */
package com.zenlara.mentor.network.model

data class ConsentUpdateResponse(
    val company: String?,
    val dateDone: String?,
    val employee: String?,
    val outcome: String?,
    val html_id: String?
)
