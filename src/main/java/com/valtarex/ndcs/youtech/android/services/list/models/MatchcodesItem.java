/*
 * Plain model for one matchcode entry: two strings, a maximum length and two arrays.
 * @SerializedName gives the Gson JSON key names, and @Parcel marks the class for Parceler.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class MatchcodesItem {
    @SerializedName("default_option_code")
    String defaultOptionCode;
    @SerializedName("description")
    String description;
    /**
     * A primitive int, so it is 0 until set rather than null.
     */
    @SerializedName("max_length")
    int maxLength;
    /**
     * Either array may be null; the Parcel wrapper writes -1 in place of a length for that case.
     */
    @SerializedName("options")
    MatchcodesItemOptionExtended[] options;
    @SerializedName("required_info")
    MatchcodesItemRequiredInfo[] requiredInfo;

    public String getDefaultOptionCode() {
        return defaultOptionCode;
    }

    public void setDefaultOptionCode(String defaultOptionCode) {
        this.defaultOptionCode = defaultOptionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Returns the stored array itself, so changes to its elements change this item.
     */
    public MatchcodesItemOptionExtended[] getOptions() {
        return options;
    }

    public void setOptions(MatchcodesItemOptionExtended[] options) {
        this.options = options;
    }

    public MatchcodesItemRequiredInfo[] getRequiredInfo() {
        return requiredInfo;
    }

    public void setRequiredInfo(MatchcodesItemRequiredInfo[] requiredInfo) {
        this.requiredInfo = requiredInfo;
    }
}
