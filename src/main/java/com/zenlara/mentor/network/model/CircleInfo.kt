package com.zenlara.mentor.network.model

/**
 * Answer of creating or renaming a circle.
 */
data class CircleInfo(
    var id: String? = null
)
