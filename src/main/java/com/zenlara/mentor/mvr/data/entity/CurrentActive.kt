/*
 * Serializable record of nullable strings, all defaulting to null, so dates and flags stay
 * unparsed text.
 */
package com.zenlara.mentor.mvr.data.entity

import java.io.Serializable

data class CurrentActive(
    var assigned: String? = null,
    var courseStatus: String? = null,
    var datedone: String? = null,
    var due: String? = null,
    var hasMvrResult: String? = null
):Serializable
