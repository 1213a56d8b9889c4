/*
 * Holds one vehicle record as parsed by Gson, each property bound to its JSON key through
 * @SerializedName. Because every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor that Gson uses, so keys missing from the response keep these defaults.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

/**
 * Times come in two shapes: created_at and updated_at stay strings, while first_audit_ts,
 * last_audit_ts and last_dvcr_time are Long. extraDetails is List<Any>, so Gson fills it with its
 * own untyped values; for example, a JSON 3 becomes the Double 3.0.
 */
data class VehicleHistory(
    @SerializedName("category")
    val category: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("damaged_categories")
    val damagedCategories: List<String> = emptyList(),
    @SerializedName("dsp_code")
    val dspCode: String = "",
    @SerializedName("dsp_filled")
    val dspFilled: Long = 0,
    @SerializedName("extraDetails")
    val extraDetails: List<Any> = emptyList(),
    @SerializedName("first_audit_ts")
    val firstAuditTs: Long = 0,
    @SerializedName("group_id")
    val groupId: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("is_geotab")
    val isGeotab: Int = 0,
    @SerializedName("last_audit_id")
    val lastAuditId: Int = 0,
    @SerializedName("last_audit_ts")
    val lastAuditTs: Long = 0,
    @SerializedName("last_dvcr_id")
    val lastDvcrId: Int = 0,
    @SerializedName("last_dvcr_max_severity")
    val lastDvcrMaxSeverity: Int = 0,
    @SerializedName("last_dvcr_time")
    val lastDvcrTime: Long = 0,
    @SerializedName("last_dvcr_userid")
    val lastDvcrUserid: String = "",
    @SerializedName("make")
    val make: String = "",
    @SerializedName("model")
    val model: String = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("vin")
    val vin: String = "",
    @SerializedName("year")
    val year: String = ""
)
