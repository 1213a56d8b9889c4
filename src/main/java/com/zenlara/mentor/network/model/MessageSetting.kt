/*
 * Mutable per-user message preference keyed by topic, channel and category ids, with every
 * timestamp kept as a string. optin defaults to true and the other fields default to null.
 */
package com.zenlara.mentor.network.model

data class MessageSetting(
    var id: String? = null,
    var user_id: String? = null,
    var topic_id: String? = null,
    var channel_id: String? = null,
    var category_id: String? = null,
    var optin: Boolean = true,
    var lastUpdate : String? = null,
    var created_at: String? = null,
    var updated_at: String? = null
)
