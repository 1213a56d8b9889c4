/*
 * Gson TypeToken subclass capturing the nullable DriverStats type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.telematics.api.model.v4.driver.DriverStats
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType1 : TypeToken<DriverStats?>()
