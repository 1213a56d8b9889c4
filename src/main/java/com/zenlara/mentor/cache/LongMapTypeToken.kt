/*
 * Captures the generic Map<String, Long> type so Gson can deserialize it despite erasure.
 */
package com.zenlara.mentor.cache

import com.google.gson.reflect.TypeToken

internal class LongMapTypeToken : TypeToken<Map<String, Long>>()
