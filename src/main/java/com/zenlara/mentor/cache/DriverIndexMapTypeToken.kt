/*
 * Captures the generic Map<String, List<CoachingSessionDriverIndexModel>> type so Gson can
 * deserialize nested generics despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexModel
import com.google.gson.reflect.TypeToken

internal class DriverIndexMapTypeToken : TypeToken<Map<String, List<CoachingSessionDriverIndexModel>>>()
