/*
 * A serializable bundle of form data, structure, tag and translations, plus a submittable flag.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

/**
 * formData defaults to an empty map but accepts null, and its values must be Serializable to
 * serialize.
 */
data class RenderMetadata(var formData: Map<String, Any>? = HashMap<String, Any>(), var formStructure: FormStructure = FormStructure(), var formTag: String = "", var formTranslations: List<FormTranslation> = emptyList(), var submittable: Boolean = false): Serializable
