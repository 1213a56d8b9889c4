/*
 * Gson TypeToken subclass capturing the nullable TipOfDay type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.TipOfDay
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType9 : TypeToken<TipOfDay?>()
