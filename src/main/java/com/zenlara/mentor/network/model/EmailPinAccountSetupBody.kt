/*
 * Setup request body whose fields default to empty strings rather than null.
 */
package com.zenlara.mentor.network.model

data class EmailPinAccountSetupBody(
    val company: String = "",
    val email: String = "",
    val pin: String = ""

)
