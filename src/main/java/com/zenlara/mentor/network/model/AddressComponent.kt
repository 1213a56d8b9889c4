/*
 * Serializable mutable holder for a long name, short name and list of type strings, all null by
 * default.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * POJO for [AddressComponent]
 */
class AddressComponent : Serializable {
    var long_name: String? = null
    var short_name: String? = null
    var types: List<String>? = null
}
