/*
 * Supplies MVR session values from the app-wide SessionManager singleton; each property is a
 * getter, so every access reads the current session instead of a cached copy.
 */
package com.zenlara.mentor.mvr.data.datasource

import com.zenlara.mentor.network.SessionManager
import retrofit2.Retrofit

object MvrGeneralSessionProvider : MvrSessionHelper {

    override val retrofit: Retrofit
        get() = SessionManager.getInstance().getGenericRetrofit()

    override val token: String
        get() = SessionManager.getInstance().accessToken

    override val companyCode: String
        get() = SessionManager.getInstance().userCompanyCode

    override val employeeNumber: String
        get() = SessionManager.getInstance().userEmployeeNumber
}
