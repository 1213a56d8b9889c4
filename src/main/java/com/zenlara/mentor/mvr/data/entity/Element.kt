/*
 * Serializable description of one form element: id and type, display text with matching
 * translation tags, colors, options, visibility flags and display conditions.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

/**
 * No property has a default, so every argument must be passed; only id and type reject null.
 */
data class Element(
    var id: String,
    var type: String,
    var label: String?,
    var labelTranslationTag: String?,
    var options: List<Option>?,
    var required: Boolean?,
    var width: String?,
    var disabled: Boolean?,
    var htmlContent: String?,
    var htmlTranslationTag: String?,
    var hint: String?,
    var hintTranslationTag: String?,
    var labelColor: String?,
    var hintColor: String?,
    var placeholder: String?,
    var placeholderTranslationTag: String?,
    var controls: Boolean?,
    var value: String?,
    var outplay: Boolean?,
    var hidden: Boolean?,
    var conditions: List<FormConditionModel>?,
    var boxed: Boolean?,
    var allowedCountryCodes: List<String>?
):Serializable
