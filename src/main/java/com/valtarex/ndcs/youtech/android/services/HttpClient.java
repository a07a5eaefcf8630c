/*
 * Holds one shared OkHttpClient, built on the first getInstance call from CertificateHelper's
 * TLS-configured builder with logging and cookie interceptors, and reused afterwards.
 */
package com.valtarex.ndcs.youtech.android.services;

import com.valtarex.ndcs.youtech.android.Youtech;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    static OkHttpClient instance;

    private HttpClient() {
    }

    public static OkHttpClient getInstance() {
        if (instance == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(ServicesConstants.LOG_LEVEL);
            OkHttpClient.Builder client = CertificateHelper.createClient(Youtech.getAppContext());
            // Interceptors run in the order added, so logging sees each request before both cookie
            // interceptors.
            client.addInterceptor(logging);
            client.addInterceptor(new CookieResponseInterceptor());
            client.addInterceptor(new CookieRequestInterceptor());
            instance = client.build();
        }

        return instance;
    }

}
