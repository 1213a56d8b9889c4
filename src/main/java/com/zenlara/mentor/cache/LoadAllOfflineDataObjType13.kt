/*
 * Captures List<RewardRule?> at runtime so Gson can rebuild the generic list.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.RewardRule
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType13 : TypeToken<List<RewardRule?>?>()
