package com.zenlara.mentor.network.model

/**
 * Answer of sending a circle message: status "SUCCESS" with the stored message in value.
 */
data class MessageResponse(
    var status: String? = null,
    var value: String? = null
)
