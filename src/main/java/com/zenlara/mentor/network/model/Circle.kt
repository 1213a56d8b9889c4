package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * POJO for [Circle]
 */
data class Circle(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("owner_id")
    var ownerId: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("users")
    var users: List<CircleUser>? = null,
    @SerializedName("usersCount")
    var usersCount: Int? = null,
    @SerializedName("topUserId")
    var topUserId: String?,
    var lastCheck: Long = 0L,
) : Serializable
