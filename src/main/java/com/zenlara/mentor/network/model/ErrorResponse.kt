/*
 * Mutable error body with a code and a message, both empty until set.
 */
package com.zenlara.mentor.network.model

class ErrorResponse {
    var code: String = ""
    var message: String = ""
}
