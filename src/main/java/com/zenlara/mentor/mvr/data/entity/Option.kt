/*
 * Serializable entry whose every field is nullable and has no default.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class Option(
    var text: String?,
    var textTranslationTag: String?,
    var value: String?,
    var hasScreen: Boolean?,
    var screenId: String?
) : Serializable
