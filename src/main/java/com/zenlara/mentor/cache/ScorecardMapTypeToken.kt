/*
 * Captures the generic Map<String, CoachingSessionDriverIndexScorecardModel> type so Gson can
 * deserialize the map's values as that model despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexScorecardModel
import com.google.gson.reflect.TypeToken

internal class ScorecardMapTypeToken : TypeToken<Map<String, CoachingSessionDriverIndexScorecardModel>>()
