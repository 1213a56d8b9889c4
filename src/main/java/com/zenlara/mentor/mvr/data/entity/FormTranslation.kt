/*
 * Serializable translation text; Gson reads and writes translationTag under the JSON key
 * translation_tag.
 */
package com.zenlara.mentor.mvr.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FormTranslation(
    var translation: String?,
    @field:SerializedName("translation_tag")
    var translationTag: String = ""
) : Serializable
