/*
 * Captures MutableList<CountryStateModel?> at runtime so Gson can rebuild the generic list.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.CountryStateModel
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType21 : TypeToken<MutableList<CountryStateModel?>?>()
