/*
 * Captures the ByteArray type as a Gson TypeToken for deserialization.
 */
package com.zenlara.mentor.cache

import com.google.gson.reflect.TypeToken

internal class CacheImageTypeToken : TypeToken<ByteArray>()
