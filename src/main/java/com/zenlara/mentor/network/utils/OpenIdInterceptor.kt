/*
 * OkHttp interceptor that blocks the calling thread, unless the request carries the
 * do-not-update-header header, while OpenIdUtils refreshes the access token. It then sets the
 * Authorization header from SessionManager. In both branches every '@' in the URL is replaced with
 * %40 before the request proceeds.
 */
package com.zenlara.mentor.network.utils

import android.util.Log

import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.OpenIdUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class OpenIdInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking(Dispatchers.Default) {
        var builder = chain.request().newBuilder()
        // Requests marked with this header skip the token refresh; only '@' in the URL is encoded
        return@runBlocking if (chain.request().header("do-not-update-header") != null) {
            var request = chain.request()
            var url = request.url
            var builder = request.newBuilder().apply {
                url(url.toString().replace("@", "%40"))
            }
            request = builder.build()
            chain.proceed(request)
        } else {
            // The refresh result is only logged; the header is set from the session's current
            // token whether or not the refresh succeeded.
            val refreshed = OpenIdUtils.refreshAccessTokenSuspended()
            Log.d("OpenIdInterceptor","refreshed:$refreshed")
            builder.header("Authorization", SessionManager.getInstance().accessToken)
            var request = builder.build()
            var url = request.url
            builder = request.newBuilder().apply {
                url(url.toString().replace("@", "%40"))
            }
            request = builder.build()
            chain.proceed(request)
        }
    }
}
