/*
 * Body that ends a trip session; Gson writes the Long under the key timestamp.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class EndTripSessionBody(@SerializedName("timestamp") val timestamp: Long)
