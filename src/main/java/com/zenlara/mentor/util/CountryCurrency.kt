/*
 * Mutable holder pairing a country's id, codes and name with its Currency; every field defaults to
 * null.
 */
package com.zenlara.mentor.util

data class CountryCurrency(
    var currency: Currency? = null,
    var id: Int? = null,
    var iso2: String? = null,
    var iso3: String? = null,
    var name: String? = null
)
