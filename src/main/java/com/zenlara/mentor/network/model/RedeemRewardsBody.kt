/*
 * Carries a points count, zero by default, and a nullable country; @Parcelize generates the
 * Parcelable code.
 */
package com.zenlara.mentor.network.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RedeemRewardsBody(
    var points: Int = 0,
    var country: String? = null
) : Parcelable
