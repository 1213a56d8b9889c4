package com.zenlara.mentor.network.model

/** The reward list of v1/VRMEU/users/{userId}/rewards is the list of UserRewardItem. */
typealias RewardModel = UserRewardItem
