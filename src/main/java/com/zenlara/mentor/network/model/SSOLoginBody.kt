/*
 * Mutable request body carrying a company code and ID token, both nullable.
 */
package com.zenlara.mentor.network.model

class SSOLoginBody(
    var companyCode:String?,
    var idToken:String?,
)
