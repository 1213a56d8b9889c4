package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * POJO for [CallResponse]
 */
data class CallResponse(
    @SerializedName("success")
    var success: Boolean = true,
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("message")
    var message: String? = null,
) : Serializable
