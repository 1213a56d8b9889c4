/*
 * Mutable, serializable histogram whose nullable fields default to zero or an empty bucket list.
 */
package com.zenlara.mentor.network.model

import com.zenlara.telematics.api.model.v4.score.ScoreBucket
import java.io.Serializable

data class EcoHistogram(
    var averageScore: Double? = 0.0,
    var scoreBuckets: List<ScoreBucket>? = emptyList(),
    var timestamp: Long? = 0L
): Serializable
