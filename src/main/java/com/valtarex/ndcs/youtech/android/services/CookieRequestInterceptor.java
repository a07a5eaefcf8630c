package com.valtarex.ndcs.youtech.android.services;

import com.valtarex.ndcs.youtech.android.Youtech;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored token cookie, as CookieResponseInterceptor took it from Set-Cookie, with every
 * request. Without a token the request goes out unchanged.
 */
public class CookieRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (Youtech.authenticationToken != null) {
            request = request.newBuilder().header("Cookie", Youtech.authenticationToken).build();
        }
        return chain.proceed(request);
    }
}
