/*
 * Holds one nullable Double per score band, each defaulting to null, and is serializable.
 */
package com.zenlara.mentor.network.model

import java.io.Serializable

data class StayingInScore(
    var AVERAGE : Double? = null,
    var GOOD : Double? = null,
    var GREAT : Double? = null,
    var POOR : Double? = null,
    var RISKY : Double? = null,
): Serializable
