/*
 * Captures the generic Map<String, EcoScore> type so Gson can deserialize it despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.EcoScore
import com.google.gson.reflect.TypeToken

internal class EcoScoreMapTypeToken : TypeToken<Map<String, EcoScore>>()
