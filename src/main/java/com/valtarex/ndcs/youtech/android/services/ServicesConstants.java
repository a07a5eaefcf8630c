package com.valtarex.ndcs.youtech.android.services;

import okhttp3.logging.HttpLoggingInterceptor;

public interface ServicesConstants {
    String LOGIN_URL = "youtech/login";
    String BASE_URL_GATEWAY = "https://m.sts.example";
    String BASE_URL = "https://m.app.example";
    String HOST_PREFIX = "youtech/";
    // Request lines only, so cookies, tokens and credentials stay out of the logs
    HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.BASIC;
    /**
     * Cookie name searched for in Set-Cookie headers. Changing it stops the token from being
     * captured.
     */
    String COOKIE_TOKEN = "ProdSecureToken";
}
