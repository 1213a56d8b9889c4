/*
 * Holds a redeemed reward item and a reward balance, which Gson maps from the snake_case keys
 * reward_redeem and reward_balance.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RedeemRewardResponse(
    @SerializedName("reward_redeem") val rewardRedeem: UserRewardItem? = null,
    @SerializedName("reward_balance") val rewardBalance: RewardBalance? = null
) : Serializable
