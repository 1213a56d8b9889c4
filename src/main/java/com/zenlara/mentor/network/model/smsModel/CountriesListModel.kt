package com.zenlara.mentor.network.model.smsModel

import com.google.gson.annotations.SerializedName

/**
 * Root of the country_code raw JSON: {"countries": [CountryModel, ...]}.
 */
data class CountriesListModel(
    @SerializedName("countries") val countries: List<CountryModel>
)
