/*
 * Gson TypeToken subclass capturing the nullable DriverCountryStateScore type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.DriverCountryStateScore
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType4 : TypeToken<DriverCountryStateScore?>()
