/*
 * Captures the same map type as LoadAllOfflineDataObjType22, from String keys to CountryStateModel
 * lists, for Gson.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.CountryStateModel
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType23 : TypeToken<MutableMap<String?, MutableList<CountryStateModel?>?>?>()
