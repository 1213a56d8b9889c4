/*
 * Captures List<Redeem?> at runtime so Gson can rebuild the generic list.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.Redeem
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType14 : TypeToken<List<Redeem?>?>()
