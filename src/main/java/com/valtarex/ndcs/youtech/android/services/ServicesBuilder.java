package com.valtarex.ndcs.youtech.android.services;

import com.valtarex.ndcs.youtech.android.Constants;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every Retrofit instance wraps the shared HttpClient, so all of them share its TLS setup and
 * cookie interceptors.
 */
public class ServicesBuilder {

    private Retrofit.Builder builder;

    public ServicesBuilder() {
        builder = new Retrofit.Builder();
        builder.client(HttpClient.getInstance());
    }

    /**
     * Builds a ServicesInterface instance using the specified base URL.
     *
     * @param baseUrl The base URL for the services. If null, a default URL is used.
     * @return An instance of ServicesInterface for making API calls.
     */
    public ServicesInterface build(String baseUrl) {
        Retrofit retrofit = buildBase(baseUrl).build();
        return retrofit.create(ServicesInterface.class);
    }

    /**
     * Builds a ServicesInterface instance with RxJava support using the specified base URL.
     *
     * @param baseUrl The base URL for the services. If null, a default URL is used.
     * @return An instance of ServicesInterface for making API calls with RxJava.
     */
    public ServicesInterface buildRx(String baseUrl) {
        Retrofit retrofit = buildBase(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ServicesInterface.class);
    }

    public ServicesInterfaceLogin buildLoginGateway() {
        // Login calls go to the gateway host rather than BASE_URL.
        Retrofit retrofit = builder.baseUrl(ServicesConstants.BASE_URL_GATEWAY)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ServicesInterfaceLogin.class);

    }

    /**
     * Builds a ServicesInterface instance with RxJava support using the default base URL.
     *
     * @return An instance of ServicesInterface for making API calls with RxJava.
     */

    public ServicesInterface buildRx() {
        return buildRx(null);
    }

    /**
     * Configures the Retrofit Builder with the base URL and converter factory.
     *
     * @param baseUrl The base URL for the services. If null, a default URL is used.
     * @return A configured Retrofit.Builder instance.
     */
    private Retrofit.Builder buildBase(String baseUrl) {
        // A null baseUrl selects ServicesConstants.BASE_URL.
        return builder.baseUrl(baseUrl != null ? baseUrl : ServicesConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(getConverterFactory()));
    }

    /**
     * Retrieves a custom Gson converter for handling JSON parsing.
     *
     * @return A Gson instance configured with a specific field naming policy and date format.
     */
    Gson getConverterFactory() {
        // Java field names map to lower-case JSON keys split by underscores, e.g. dealerCode to
        // dealer_code. The 'Z' is a quoted literal, matched as text, so the format itself is set to
        // UTC, the zone that the 'Z' names, whatever the device's zone.
        DateFormat utc = new SimpleDateFormat(Constants.DATE_FORMAT_SERVICE, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> {
                    synchronized (utc) {
                        return new JsonPrimitive(utc.format(date));
                    }
                })
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
                    synchronized (utc) {
                        try {
                            return utc.parse(json.getAsString());
                        } catch (ParseException e) {
                            throw new JsonSyntaxException(json.getAsString(), e);
                        }
                    }
                })
                .create();
    }
}
