/*
 * Puts one MatchcodesItemRequiredInfo into an Android Parcel and rebuilds it. After a -1 or 1
 * presence marker, the body holds the request type string and then the required flag as an int.
 * MatchcodesItem$$Parcelable uses the same two-value layout for each required-info entry.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class MatchcodesItemRequiredInfo$$Parcelable implements Parcelable, ParcelWrapper<MatchcodesItemRequiredInfo> {
    public static final Creator$$15 CREATOR = new Creator$$15();
    private MatchcodesItemRequiredInfo matchcodesItemRequiredInfo;

    public MatchcodesItemRequiredInfo$$Parcelable(Parcel parcel) {
        // A -1 marker yields a null wrapped value without reading the body.
        matchcodesItemRequiredInfo = parcel.readInt() == -1 ? null : this.readMatchcodesItemRequiredInfo(parcel);
    }

    public MatchcodesItemRequiredInfo$$Parcelable(MatchcodesItemRequiredInfo matchcodesItemRequiredInfo) {
        this.matchcodesItemRequiredInfo = matchcodesItemRequiredInfo;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (matchcodesItemRequiredInfo == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeMatchcodesItemRequiredInfo(matchcodesItemRequiredInfo, parcel, flags);
        }
    }

    private MatchcodesItemRequiredInfo readMatchcodesItemRequiredInfo(Parcel parcel) {
        MatchcodesItemRequiredInfo requiredInfo = new MatchcodesItemRequiredInfo();
        requiredInfo.requestType = parcel.readString();
        // Only 1 means true; for example, a stored 0 or any other int reads back as false.
        requiredInfo.required = parcel.readInt() == 1;
        return requiredInfo;
    }

    public MatchcodesItemRequiredInfo getParcel() {
        return matchcodesItemRequiredInfo;
    }

    private void writeMatchcodesItemRequiredInfo(MatchcodesItemRequiredInfo matchcodesItemRequiredInfo, Parcel parcel, int flags) {
        parcel.writeString(matchcodesItemRequiredInfo.requestType);
        // The boolean is written as an int, so it becomes 1 or 0.
        parcel.writeInt(matchcodesItemRequiredInfo.required ? 1 : 0);

    }

    /**
     * Android finds this through CREATOR when a wrapper is recreated from a Parcel.
     */
    public static final class Creator$$15 implements Creator<MatchcodesItemRequiredInfo$$Parcelable> {

        public MatchcodesItemRequiredInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new MatchcodesItemRequiredInfo$$Parcelable(parcel);
        }

        public MatchcodesItemRequiredInfo$$Parcelable[] newArray(int size) {
            return new MatchcodesItemRequiredInfo$$Parcelable[size];
        }
    }
}
