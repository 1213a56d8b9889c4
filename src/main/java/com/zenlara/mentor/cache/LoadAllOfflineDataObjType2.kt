package com.zenlara.mentor.cache

import com.zenlara.telematics.api.model.v4.driver.DriverStats
import com.google.gson.reflect.TypeToken

/**
 * Same target type as LoadAllOfflineDataObjType1; either token reads DriverStats.
 */
class LoadAllOfflineDataObjType2 : TypeToken<DriverStats?>() //to read from offline file
