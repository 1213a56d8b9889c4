/*
 * Optional Double scores plus a list for streets; every field defaults to null.
 */
package com.zenlara.mentor.network.model

data class FieldScore(
    var country: Double? = null,
    var houseNumber: Double? = null,
    var state: Double? = null,
    var streets: List<Double>? = null
)
