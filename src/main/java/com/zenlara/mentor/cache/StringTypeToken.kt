/*
 * Captures the String type as a Gson TypeToken for deserialization.
 */
package com.zenlara.mentor.cache

import com.google.gson.reflect.TypeToken

internal class StringTypeToken : TypeToken<String>()
