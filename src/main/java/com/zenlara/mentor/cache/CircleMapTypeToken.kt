/*
 * Captures the generic Map<String, Circle> type so Gson can deserialize it despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.Circle
import com.google.gson.reflect.TypeToken

internal class CircleMapTypeToken : TypeToken<Map<String, Circle>>()
