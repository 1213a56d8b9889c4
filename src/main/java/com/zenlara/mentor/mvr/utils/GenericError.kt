/*
 * Error payload carrying a numeric code, a message and an optional response object.
 */
package com.zenlara.mentor.mvr.utils

data class GenericError(val errorCode: Int, val message: String, val responseObject: Any?)
