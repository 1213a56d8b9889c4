/*
 * Serializable mutable holder for a circle's id, owner, name, code, timestamps, users, last check
 * time, user count and top user id. It is marked deprecated, with Circle as the suggested
 * replacement.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * POJO for [CircleDetail]
 */
@Deprecated(message = "We should use Circle", replaceWith = ReplaceWith("Circle.kt"))
class CircleDetail : Serializable {
    var id: String? = null
    var owner_id: String? = null
    var name: String? = null
    var code: String? = null
    var updated_at: String? = null
    var created_at: String? = null
    var users: List<CircleUser>? = null
    var last_check: Long = 0
    var usersCount: Int = 0
    var topUserId: String? = null

    /**
     * Prints a fixed field list that leaves out usersCount and topUserId; users prints through
     * each CircleUser's own toString.
     */
    override fun toString(): String {
        return "CircleDetail(id=$id, owner_id=$owner_id, name=$name, code=$code, updated_at=$updated_at, created_at=$created_at, users=$users, last_check=$last_check)"
    }
}
