/*
 * Serializable latitude/longitude pair in which either coordinate may be null.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class Position(
    var lat : Double? = null,
    var lng : Double? = null
) : Serializable
