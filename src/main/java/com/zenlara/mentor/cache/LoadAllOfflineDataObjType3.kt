/*
 * Gson TypeToken subclass capturing the nullable DriverGroupIndex type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.DriverGroupIndex
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType3 : TypeToken<DriverGroupIndex?>() {
}
