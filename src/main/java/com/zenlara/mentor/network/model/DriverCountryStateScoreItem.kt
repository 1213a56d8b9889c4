/*
 * Score entry whose Gson keys match its property names, with constructor defaults of 0 for the
 * scores and empty strings for code and type.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class DriverCountryStateScoreItem(
    @SerializedName("averageScore")
    val averageScore: Int = 0,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("top10Score")
    val top10Score: Int = 0,
    @SerializedName("type")
    val type: String = ""
)
