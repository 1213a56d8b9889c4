/*
 * Captures List<DriverHistogramItem?> at runtime so Gson can rebuild the generic list.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.DriverHistogramItem
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType16 : TypeToken<List<DriverHistogramItem?>?>()
