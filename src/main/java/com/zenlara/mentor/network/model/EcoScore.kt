/*
 * Mutable, serializable score record whose fields are all nullable and default to null, so
 * EcoScore() yields an object with every value unset.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class EcoScore (var category: String? = null,
                     var co2SavingsInGr: Int? = null,
                     var co2SavingsInPct: Int? = null,
                     var rating: String? = null,
                     var scoreType: String? = null,
                     var value: Int? = null): Serializable
