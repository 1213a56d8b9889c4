/*
 * Holds a consent response's fields, each nullable; unlike ConsentContentResponse it is not
 * Parcelable, and description is Any? rather than String.
 */
package com.zenlara.mentor.network.model

data class ConsentResponseModel(
    val company: String?,
    val content: String?,
    val custom_submit_label: String?,
    val description: Any?,
    val disagree_exit_text: String?,
    val disagree_review_text: String?,
    val disagree_text: String?,
    val id: Int?,
    val is_responsive: String?,
    val lang: String?,
    val privacy_name: String?,
    val privacy_text: String?,
    val saved_text: String?,
    val submit_type: String?,
    val title: String?
)
