package com.zenlara.mentor.network.model

/**
 * Answer of changing one notification category's opt-in.
 */
data class MessageSettingResponse(
    var status: String? = null,
    var message: String? = null
)
