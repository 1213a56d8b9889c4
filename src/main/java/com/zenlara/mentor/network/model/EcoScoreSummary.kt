/*
 * Serializable pair of current and previous EcoScore lists, each nullable and defaulting to empty.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class EcoScoreSummary(var previousScores: List<EcoScore>? = emptyList(),
                           var scores: List<EcoScore>? = emptyList()): Serializable
