/*
 * Captures Map<Int, UserRewardItem>, so Gson converts JSON keys to Int when deserializing.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.UserRewardItem
import com.google.gson.reflect.TypeToken

internal class UserRewardItemMapTypeToken : TypeToken<Map<Int, UserRewardItem>>()
