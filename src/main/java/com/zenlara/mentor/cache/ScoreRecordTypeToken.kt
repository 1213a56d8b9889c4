/*
 * Captures the ScoreRecord type as a Gson TypeToken for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.telematics.api.model.v4.score.ScoreRecord
import com.google.gson.reflect.TypeToken

internal class ScoreRecordTypeToken : TypeToken<ScoreRecord>()
