/*
 * Captures the generic Map<String, List<DriverIndexHistory>> type so Gson can deserialize it
 * despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.coaching.model.driverIndexModel.DriverIndexHistory
import com.google.gson.reflect.TypeToken

internal class DriverIndexHistoryMapTypeToken : TypeToken<Map<String, List<DriverIndexHistory>>>()
