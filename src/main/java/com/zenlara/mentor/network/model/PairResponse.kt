/*
 * Gson-mapped holder for a pairing response tying a user and session to a vehicle by VIN; every
 * field is nullable and defaults to null, so absent keys stay null.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class PairResponse (

    @SerializedName("activeFrom")
    var activeFrom: String? = null,

    @SerializedName("app")
    var app: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("sessionId")
    var sessionId: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("vehicleIdType")
    var vehicleIdType: String? = null,

    @SerializedName("vin")
    var vin: String? = null,

    var vehicleCategory: String? = null
) {
    /**
     * Replaces the generated toString and leaves out vehicleCategory; new fields appear only if
     * added to this string.
     */
    override fun toString(): String {
        return "PairResponse(activeFrom=$activeFrom, app=$app, id=$id, sessionId=$sessionId, type=$type, userId=$userId, vehicleIdType=$vehicleIdType, vin=$vin)"
    }
}
