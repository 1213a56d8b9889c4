/*
 * Gson TypeToken subclass capturing the nullable EcoScoreSummary type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.EcoScoreSummary
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType20 : TypeToken<EcoScoreSummary?>()
