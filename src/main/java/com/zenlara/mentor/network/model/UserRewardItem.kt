/*
 * Describes one reward record parsed by Gson, with snake_case JSON keys mapped to camelCase
 * properties through @SerializedName. Every property is nullable and defaults to null, so keys
 * missing from the JSON stay null. Implementing Serializable lets instances be written with Java
 * serialization.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * imageUrl has no annotation, so Gson matches it by the key imageUrl itself. userRealm and
 * userRegion are typed Any, so Gson fills them with whatever plain JSON value arrives, such as a
 * string, number or map.
 */
data class UserRewardItem(
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("points")
    val points: Int? = null,
    @SerializedName("redeem_link")
    val redeemLink: String? = null,
    @SerializedName("ref_key")
    val refKey: String? = null,
    @SerializedName("reward_key")
    val rewardKey: String? = null,
    @SerializedName("settled_time")
    val settleTime: Long? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("user_company")
    val userCompany: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("user_realm")
    val userRealm: Any? = null,
    @SerializedName("user_region")
    val userRegion: Any? = null,
    @SerializedName("reward_id")
    val rewardId: Int? = null,
    @SerializedName("security_code")
    val securityCode: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("value")
    val value: String? = null,
    val imageUrl: String? = null,
    @SerializedName("redeem_type")
    val redeem_type: String? = null
): Serializable {
    /**
     * Lists every property in declaration order, prints unset ones as null and labels redeem_type
     * as type.
     */
    override fun toString(): String {
        return "UserRewardItem(createdAt=" + createdAt + ", id=" + id + ", points=" + points + ", redeemLink=" +
                redeemLink + ", refKey=" + refKey + ", rewardKey=" + rewardKey + ", settleTime=" + settleTime +
                ", status=" + status + ", updatedAt=" + updatedAt + ", userCompany=" + userCompany + ", userId=" +
                userId + ", userRealm=" + userRealm + ", userRegion=" + userRegion + ", rewardId=" + rewardId +
                ", securityCode=" + securityCode + ", currency=" + currency + ", value=" + value + ", imageUrl=" +
                imageUrl + ", type=" + redeem_type + ")"
    }
}
