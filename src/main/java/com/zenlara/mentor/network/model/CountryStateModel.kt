package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

//Country State
data class CountryStateModel(
    @SerializedName("name")
    var name: String,
    @SerializedName("code")
    var code: String,
)
