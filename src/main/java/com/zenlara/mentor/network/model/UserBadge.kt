/*
 * Holds one badge record; every field is mutable, nullable and defaults to null, so an instance
 * can be built with none of them set.
 */
package com.zenlara.mentor.network.model

data class UserBadge(
	var badge_key: String? = null,
	var created_at: String? = null,
	var id: Int? = null,
	var ref_key: String? = null,
	var settle_time: Any? = null,
	var status: String? = null,
	var updated_at: String? = null,
	var user_company: String? = null,
	var user_id: String? = null,
	var user_realm: Any? = null,
	var user_region: Any? = null
)
