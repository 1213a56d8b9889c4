/*
 * Groups the Retrofit instance, token and path identifiers an MVR API call needs.
 */
package com.zenlara.mentor.mvr.data.datasource

import retrofit2.Retrofit

interface MvrSessionHelper {
    val retrofit: Retrofit
    val token: String
    val companyCode: String
    val employeeNumber: String
}
