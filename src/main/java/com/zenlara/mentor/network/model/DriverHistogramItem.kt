/*
 * Mutable Parcelable histogram entry holding a code, type, timestamp and score buckets, all
 * nullable.
 */
package com.zenlara.mentor.network.model

import android.os.Parcelable
import com.zenlara.telematics.api.model.v4.score.ScoreBucket
import kotlinx.parcelize.Parcelize

@Parcelize
data class DriverHistogramItem(
    var code: String? = null,
    var scoreBuckets: List<ScoreBucket>? = null,
    var timestamp: Long? = null,
    var type: String? = null
):Parcelable
