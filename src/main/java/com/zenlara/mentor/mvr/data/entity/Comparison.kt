/*
 * Maps an operator string to a Comparison, falling back to NOT_SUPPORTED.
 */
package com.zenlara.mentor.mvr.data.entity

enum class Comparison(private val type: String?) {
    NOT_EQUAL("!="),
    EQUAL("="),
    INCLUDES("includes"),
    NOT_INCLUDES("!includes"),
    NOT_SUPPORTED(null);

    companion object {
        /**
         * Matching is exact and case-sensitive over entries in declaration order, so "!=" gives
         * NOT_EQUAL while "==" or null gives NOT_SUPPORTED.
         */
        fun getComparison(type: String?): Comparison {
            return when {
                type == null -> NOT_SUPPORTED
                else -> {
                    for (comparison in Comparison.entries) {
                        if (type == comparison.type) {
                            return comparison
                        }
                    }

                    return NOT_SUPPORTED
                }
            }
        }
    }
}
