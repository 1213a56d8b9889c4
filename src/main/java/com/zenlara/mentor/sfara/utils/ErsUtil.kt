/*
 * Finds one country record by reading the bundled country_code raw resource as text and parsing it
 * with Gson. It returns the first entry whose countryNameKey equals the argument, or null when the
 * text is null or nothing matches.
 */
package com.zenlara.mentor.sfara.utils

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.smsModel.CountriesListModel
import com.zenlara.mentor.network.model.smsModel.CountryModel
import com.zenlara.mentor.util.JsonDataUtil
import com.google.gson.Gson

object ErsUtil {

    /**
     * The resource is reopened and parsed on every call, and nothing is cached. The match is exact
     * and case-sensitive, so "us" does not match a stored "US".
     */
    fun getCountryListFromJson(countryNameCode: String): CountryModel? {
        val fileFromRawForBlock =
            EdMentorApp.context!!.resources.openRawResource(R.raw.country_code)!!
        val jsonData = JsonDataUtil.readTextFile(fileFromRawForBlock)
        var countriesList: CountriesListModel? = null
        if (jsonData != null) {
            countriesList = Gson().fromJson(jsonData, CountriesListModel::class.java)
        }
        countriesList?.let {
            if (countriesList.countries != null) {
                for (countries in countriesList.countries) {
                    if (countries.countryNameKey == countryNameCode) {
                        return countries
                    }
                }
            }
        }
        return null
    }
}
