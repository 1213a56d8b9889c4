/*
 * Serializable nullable value, element and comparison strings, with no defaults.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class FormRuleModel (
    var value: String?,
    var element: String?,
    var comparison: String?
): Serializable
