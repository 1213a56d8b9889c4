/*
 * Captures the generic Map<String, Int> type so Gson can deserialize it despite erasure.
 */
package com.zenlara.mentor.cache

import com.google.gson.reflect.TypeToken

internal class IntMapTypeToken : TypeToken<Map<String, Int>>()
