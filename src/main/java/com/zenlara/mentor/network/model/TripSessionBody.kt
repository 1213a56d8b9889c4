/*
 * Describes a trip session as JSON under the SerializedName keys; app, tsp, autoEnd, start time
 * and the DVCR flag have defaults, while the session id, VIN and employee id must be passed,
 * possibly as null.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class TripSessionBody(
    @SerializedName("app")
    var app: String = "Mentor",

    @SerializedName("autoEnd")
    var autoEnd: Boolean = false,

    @SerializedName("sessionStartTime")
    var sessionStartTime: Long = 0,

    @SerializedName("tsp")
    var tsp: String = "NOT_APPLICABLE",

    @SerializedName("withDvcr")
    var isDvcrEnabled: Boolean = false,

    @SerializedName("sessionId")
    var sessionID: String?,

    @SerializedName("vin")
    var VinNumber: String?,

    @SerializedName("employeeId")
    var employeeId: String?
){
    /**
     * Lists every property under its Kotlin name rather than its JSON key, such as isDvcrEnabled
     * for withDvcr.
     */
    override fun toString(): String {
        return "TripSessionBody(app='$app', autoEnd=$autoEnd, sessionStartTime=$sessionStartTime, tsp='$tsp', isDvcrEnabled=$isDvcrEnabled, sessionID=$sessionID, VinNumber=$VinNumber, employeeId:$employeeId)"
    }
}
