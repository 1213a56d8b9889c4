/*
 * Holds fixed course settings; the update period works out to 86,400,000, which fits in an Int.
 */
package com.zenlara.mentor.mvr.utils

object MvrConstants {
    val COURSE_CODE_LIST = arrayOf("SUP_DS")
    val DEFAULT_COUSER_STEP = "step"
    // One day in milliseconds
    val COURSE_UPDATE_PERIOD = (1 * 24 * 3600 * 1000)
}
