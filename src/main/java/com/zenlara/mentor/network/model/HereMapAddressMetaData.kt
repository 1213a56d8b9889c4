/*
 * Describes one search result: address, position, title, id, result type, house-number type and
 * scoring, all nullable.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HereMapAddressMetaData(
    var address: HereMapAddress? = null,
    var houseNumberType: String? = null,
    var id: String? = null,
    var position: Position? = null,
    var resultType: String? = null,
    @SerializedName("scoring")
    var hereMapSearchScoring: HereMapSearchScoring? = null,
    var title: String? = null
) : Serializable {
    override fun toString(): String {
        return "HereMapAddressMetaData(address=$address, houseNumberType=$houseNumberType, id=$id, position=$position, resultType=$resultType, hereMapSearchScoring=$hereMapSearchScoring, title=$title)"
    }
}
