/*
 * Captures List<UserRewardItem?> at runtime so Gson can rebuild the generic list.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.UserRewardItem
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType12 : TypeToken<List<UserRewardItem?>?>()
