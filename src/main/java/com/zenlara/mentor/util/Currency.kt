/*
 * Mutable holder for a currency's code, names and symbols; all fields optional, defaulting to
 * null.
 */
package com.zenlara.mentor.util

data class Currency(
    var code: String? = null,
    var currency_name: String? = null,
    var name: String? = null,
    var symbol: String? = null,
    var symbol_native: String? = null
)
