/*
 * Setup reply holding a code and a message, both defaulting to empty strings.
 */
package com.zenlara.mentor.network.model

data class EmailPinAccountSetupResponse(
    val code: String = "",
    val message: String = ""
)
