/*
 * Captures a map from String keys to mutable CountryStateModel lists for Gson; its type matches
 * LoadAllOfflineDataObjType23.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.CountryStateModel
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType22 : TypeToken<MutableMap<String?, MutableList<CountryStateModel?>?>?>() {
}
