package com.valtarex.ndcs.youtech.android.services;

import android.text.TextUtils;

import com.valtarex.ndcs.youtech.android.Youtech;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Retries a request other than the gateway login once after a 403 by logging in again. It then
 * stores any token cookie from the final response in Youtech.authenticationToken.
 */
public class CookieResponseInterceptor implements Interceptor {
    /**
     * Intercepts the outgoing HTTP request and handles the incoming response.
     * It checks for token refresh requirements and updates the authentication token if necessary.
     *
     * @param chain The interceptor chain.
     * @return The modified or unmodified HTTP response.
     * @throws IOException If an I/O error occurs during the request or response processing.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = manageTokenRefresh(chain);
        String cookie = getTokenCookie(response);

        // An absent or empty cookie leaves the stored token unchanged.
        if (!TextUtils.isEmpty(cookie)) {
            Youtech.authenticationToken = cookie;
        }

        return response;
    }

    /**
     * Manages the refresh of the authentication token if the response code is 403.
     *
     * @param chain The interceptor chain.
     * @return The response after handling token refresh.
     * @throws IOException If an I/O error occurs during the request.
     */
    private Response manageTokenRefresh(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // Check for authentication failure (403)
        if (response.code() == 403 && Youtech.authenticationToken != null
                && !chain.request().url().toString().startsWith(ServicesConstants.BASE_URL_GATEWAY)) {
            ServicesHelper.loginGateway().toBlocking().subscribe();
            response.close();
            response = chain.proceed(chain.request());
        }

        return response;
    }

    /**
     * Extracts the token cookie from the response headers.
     *
     * @param response The HTTP response.
     * @return The token cookie string, or null if not found.
     */
    private String getTokenCookie(Response response) {
        // Every Set-Cookie header is read. For "ProdSecureToken=abc; Path=/" the split returns the
        // segment "ProdSecureToken=abc".
        for (String setCookie : response.headers("Set-Cookie")) {
            if (!setCookie.isEmpty() && setCookie.contains(ServicesConstants.COOKIE_TOKEN)) {
                for (String header : setCookie.split(";")) {
                    if (header.startsWith(ServicesConstants.COOKIE_TOKEN)) {
                        return header;
                    }
                }
            }
        }
        return null;
    }
}
