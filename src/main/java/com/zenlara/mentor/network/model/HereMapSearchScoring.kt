/*
 * Pairs an overall query score with per-field scores; both are nullable and default to null.
 */
package com.zenlara.mentor.network.model

data class HereMapSearchScoring(
    var fieldScore: FieldScore? = null,
    var queryScore: Double? = null
) {
    override fun toString(): String {
        return "HereMapSearchScoring(fieldScore=$fieldScore, queryScore=$queryScore)"
    }
}
