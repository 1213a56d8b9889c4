/*
 * A phone number made of an optional country prefix and number, convertible to JSON.
 */
package com.zenlara.mentor.mvr.data.entity

import org.json.JSONObject

data class PhoneNumber(var countryPrefix: String? = null, var number: String? = null)

/**
 * A null field leaves its key out, since JSONObject.put removes the key on null.
 */
fun PhoneNumber.toJson() = JSONObject().also {
    it.put("countryPrefix", countryPrefix)
    it.put("number", number)
}
