package com.valtarex.ndcs.youtech.android.services.list.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One option of a matchcodes list. The fields are package-private so the wrappers in this package
 * can read and write them directly.
 */
@Parcel
public class MatchcodesItemOption {
    @SerializedName("code")
    String code;
    @SerializedName("description")
    String description;
    @SerializedName("reference_code")
    String referenceCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
