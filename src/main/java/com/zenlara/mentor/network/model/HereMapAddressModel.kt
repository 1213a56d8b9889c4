/*
 * Wraps the result list read from a JSON items array; the list is null by default.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class HereMapAddressModel(
    @SerializedName("items")
    var items: List<HereMapAddressMetaData>? = null
) {
    override fun toString(): String {
        return "HereMapAddressModel(items=$items)"
    }
}
