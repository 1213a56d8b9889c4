package com.zenlara.mentor.mvr.data.entity

/**
 * type holds the exact text being matched. NOT_SUPPORTED carries null, so no text maps to it.
 */
enum class Logic(private val type: String?) {
    ALL("all"),
    ANY("any"),
    NOT_SUPPORTED(null);

    companion object {
        /**
         * Gets the logic matching the given type.
         *
         * @param type the type
         * @return the matching logic, or NOT_SUPPORTED if none matches
         */
        fun getLogical(type: String?): Logic {

            if(type == null)
                return NOT_SUPPORTED

            values().forEach {
                // Exact, case-sensitive match: "All" or "ALL" falls through to NOT_SUPPORTED.
                if (type == it.type) {
                    return@getLogical it
                }
            }

            return NOT_SUPPORTED
        }
    }
}
