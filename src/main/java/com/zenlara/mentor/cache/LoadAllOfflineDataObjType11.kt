/*
 * Captures List<UserBadge?> at runtime so Gson can rebuild the generic list.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.UserBadge
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType11 : TypeToken<List<UserBadge?>?>()
