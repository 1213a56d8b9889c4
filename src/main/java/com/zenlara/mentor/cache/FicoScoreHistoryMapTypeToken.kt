/*
 * Captures the generic Map<String, List<CoachingSessionFicoScoreHistoryModel>> type so Gson can
 * deserialize nested generics despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFicoScoreHistoryModel
import com.google.gson.reflect.TypeToken

internal class FicoScoreHistoryMapTypeToken : TypeToken<Map<String, List<CoachingSessionFicoScoreHistoryModel>>>()
