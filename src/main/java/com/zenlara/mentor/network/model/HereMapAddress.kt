/*
 * Holds the parts of one address: street, house number, postal code, city, county, state and
 * country with codes, plus a label.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * Serializable so it can travel inside HereMapAddressMetaData, which is itself Serializable; each
 * property is nullable and defaults to null.
 */
data class HereMapAddress(
    var city: String? = null,
    var countryCode: String? = null,
    var countryName: String? = null,
    var county: String? = null,
    var houseNumber: String? = null,
    var label: String? = null,
    var postalCode: String? = null,
    var state: String? = null,
    var stateCode: String? = null,
    var street: String? = null
) : Serializable {
    override fun toString(): String {
        return "HereMapAddress(city=$city, countryCode=$countryCode, countryName=$countryName, county=$county, houseNumber=$houseNumber, label=$label, postalCode=$postalCode, state=$state, stateCode=$stateCode, street=$street)"
    }
}
