/*
 * Gson TypeToken subclass capturing the nullable RewardBalance type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.RewardBalance
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType10 : TypeToken<RewardBalance?>()
