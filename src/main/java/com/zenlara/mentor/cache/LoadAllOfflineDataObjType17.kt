package com.zenlara.mentor.cache

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Gson returns its own JsonObject tree, left for callers to interpret.
 */
class LoadAllOfflineDataObjType17 : TypeToken<JsonObject?>() //to read from offline file
