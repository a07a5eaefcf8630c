/*
 * Declares the form-encoded login POST to ServicesConstants.LOGIN_URL, sending username and
 * password as fields and returning the raw response body.
 */
package com.valtarex.ndcs.youtech.android.services;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ServicesInterfaceLogin {

    @FormUrlEncoded
    @POST(ServicesConstants.LOGIN_URL)
    Observable<ResponseBody> loginGateway(@Field("username") String username,
                                          @Field("password") String password);

}
