/*
 * Request body whose only field, returnUrl, Gson serializes under that key.
 */
package com.zenlara.mentor.network.model

import com.google.gson.annotations.SerializedName

data class CourseRequest(
    @SerializedName("returnUrl")
    var returnUrl: String? = null
)
