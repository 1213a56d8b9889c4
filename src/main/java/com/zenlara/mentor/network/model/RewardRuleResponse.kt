/*
 * Holds a nullable list of reward rules alongside a Redeem value.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RewardRuleResponse(
    @SerializedName("rules") val rules: List<RewardRule>?,
    val redeem: Redeem
) : Serializable
