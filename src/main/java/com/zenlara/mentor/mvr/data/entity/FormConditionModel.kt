/*
 * Serializable nullable action and logic strings plus a FormRuleModel list.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class FormConditionModel(
    var action: String?,
    var rules: List<FormRuleModel>?,
    var logic: String?
): Serializable
