package com.zenlara.mentor.network.model

import java.io.Serializable

/**
 * One module of v2/users/{userId}/modules. completedOn (epoch ms as text) is null until the
 * course is done.
 */
data class Course(
    var productCode: String? = null,
    var name: String? = null,
    var category: String? = null,
    var source: String? = null,
    var link: String? = null,
    var completedOn: String? = null
) : Serializable
