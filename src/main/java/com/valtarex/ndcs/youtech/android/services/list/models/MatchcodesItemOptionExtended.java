/*
 * Option model that adds country, dealer default and commercial name strings to the fields it
 * inherits from MatchcodesItemOption. @SerializedName sets the Gson key names, and @Parcel marks
 * it for Parceler.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class MatchcodesItemOptionExtended extends MatchcodesItemOption {
    /**
     * Package-private so the Parcel wrappers in this package can assign it directly.
     */
    @SerializedName("country")
    String country;
    @SerializedName("dealer_default")
    String dealerDefault;
    @SerializedName("commercial_name")
    String commercialName;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCommercialName() {
        return commercialName;
    }

    public void setCommercialName(String commercialName) {
        this.commercialName = commercialName;
    }

    public String getDealerDefault() {
        return dealerDefault;
    }

    public void setDealerDefault(String dealerDefault) {
        this.dealerDefault = dealerDefault;
    }
}
