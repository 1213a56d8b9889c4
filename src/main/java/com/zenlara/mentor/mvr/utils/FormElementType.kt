/*
 * Maps a raw form element type string to one of these constants, and falls back to NOT_SUPPORTED
 * when no constant matches.
 */
package com.zenlara.mentor.mvr.utils

enum class FormElementType(private val type: String?) {
    TEXT_BOX("textbox"),
    SELECT("select"),
    CHECK_BOX("checkbox"),
    HTML("html"),
    PHONE_NUMBER("phoneNumber"),
    NOT_SUPPORTED(null);

    companion object {
        /**
         * Matching is exact and case-sensitive, so "TextBox" returns NOT_SUPPORTED; null input
         * skips the loop, and NOT_SUPPORTED itself never matches because its type is null.
         */
        fun getType(type: String?): FormElementType {
            type?.let {
                for (elementType in values()) {
                    if (type == elementType.type) {
                        return elementType
                    }
                }
            }
            return NOT_SUPPORTED
        }
    }
}
