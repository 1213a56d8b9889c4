/*
 * Serializable root holding formId, Metadata and Page list, each defaulted empty.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class FormStructure(
    var formId: String = "",
    var metadata: Metadata = Metadata(),
    var pages: List<Page> = listOf(),
) : Serializable
