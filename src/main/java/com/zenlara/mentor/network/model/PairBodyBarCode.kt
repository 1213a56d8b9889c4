package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

/**
 * v2/pairing body for a scanned vehicle bar code; PairBodyLicense is the license-plate form.
 */
data class PairBodyBarCode(
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("barCode") var barCode: String? = null,
    @SerializedName("app") var app: String? = null,
    @SerializedName("timestamp") var timestamp: String? = null
)
