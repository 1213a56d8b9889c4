/*
 * Captures the generic Map<String, CircleDirectMessageCountMap> type so Gson can deserialize it
 * despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.CircleDirectMessageCountMap
import com.google.gson.reflect.TypeToken

internal class DirectMessageCountMapTypeToken : TypeToken<Map<String, CircleDirectMessageCountMap>>()
