/*
 * Pairs a nullable balance with a user id, which Gson maps from the JSON key user_id.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RewardBalance(
    @SerializedName("user_id") var userId: String? = null,
    var balance: Int? = null
) : Serializable
