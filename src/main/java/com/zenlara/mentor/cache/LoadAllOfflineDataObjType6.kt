/*
 * Gson TypeToken subclass capturing a nullable JsonObject, the raw Gson tree type.
 */
package com.zenlara.mentor.cache

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType6 : TypeToken<JsonObject?>()
