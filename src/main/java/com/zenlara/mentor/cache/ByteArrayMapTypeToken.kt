/*
 * Captures the generic Map<String, ByteArray> type so Gson can deserialize it despite erasure.
 */
package com.zenlara.mentor.cache

import com.google.gson.reflect.TypeToken

internal class ByteArrayMapTypeToken : TypeToken<Map<String, ByteArray>>()
