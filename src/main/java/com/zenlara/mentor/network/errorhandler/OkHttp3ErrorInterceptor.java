/*
 * Passes each request to the next chain stage unchanged and returns its response as is.
 */
package com.zenlara.mentor.network.errorhandler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class OkHttp3ErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }

}
