package com.zenlara.mentor.network.model

/**
 * The "data" part of a FeedbackBody.
 */
data class FeedbackData(
    var comment: String? = null
)
