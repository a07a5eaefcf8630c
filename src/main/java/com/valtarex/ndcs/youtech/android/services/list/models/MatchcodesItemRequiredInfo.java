/*
 * Model pairing a request type string with a required flag, using @SerializedName for Gson JSON
 * keys and @Parcel for Parceler.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class MatchcodesItemRequiredInfo {

    @SerializedName("request_type")
    String requestType;
    /**
     * Primitive boolean, so it is false until set.
     */
    @SerializedName("required")
    boolean required;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

}
