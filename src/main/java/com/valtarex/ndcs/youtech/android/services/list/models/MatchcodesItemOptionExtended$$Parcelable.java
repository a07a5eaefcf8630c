/*
 * Puts a single MatchcodesItemOptionExtended into an Android Parcel and rebuilds it. The stream
 * holds a presence marker (-1 for null, 1 otherwise), followed when present by six strings in a
 * fixed order that the read and write helpers must keep identical. MatchcodesItem$$Parcelable uses
 * the same six-field layout for its nested options, so a change to the order must be made in both
 * places.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class MatchcodesItemOptionExtended$$Parcelable implements Parcelable, ParcelWrapper<MatchcodesItemOptionExtended> {
    public static final Creator$$12 CREATOR = new Creator$$12();
    private MatchcodesItemOptionExtended matchcodesItemOptionExtended;

    public MatchcodesItemOptionExtended$$Parcelable(Parcel parcel) {
        // Only the marker decides; a marker of -1 stops reading and leaves the wrapped value null.
        matchcodesItemOptionExtended = parcel.readInt() == -1 ? null : this.readMatchcodesItemOptionExtended(parcel);
    }

    public MatchcodesItemOptionExtended$$Parcelable(MatchcodesItemOptionExtended matchcodesItemOptionExtended) {
        this.matchcodesItemOptionExtended = matchcodesItemOptionExtended;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (matchcodesItemOptionExtended == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeMatchcodesItemOptionExtended(matchcodesItemOptionExtended, parcel, flags);
        }
    }

    private MatchcodesItemOptionExtended readMatchcodesItemOptionExtended(Parcel parcel) {
        MatchcodesItemOptionExtended option = new MatchcodesItemOptionExtended();
        // country, dealerDefault and commercialName are this class's own fields; the last three
        // come from MatchcodesItemOption.
        option.country = parcel.readString();
        option.dealerDefault = parcel.readString();
        option.commercialName = parcel.readString();
        option.code = parcel.readString();
        option.description = parcel.readString();
        option.referenceCode = parcel.readString();
        return option;
    }

    public MatchcodesItemOptionExtended getParcel() {
        return matchcodesItemOptionExtended;
    }

    /**
     * Writes each string as it is; Parcel writes a null string field and reads it back as null.
     */
    private void writeMatchcodesItemOptionExtended(MatchcodesItemOptionExtended matchcodesItemOptionExtended, Parcel parcel, int flags) {
        parcel.writeString(matchcodesItemOptionExtended.country);
        parcel.writeString(matchcodesItemOptionExtended.dealerDefault);
        parcel.writeString(matchcodesItemOptionExtended.commercialName);
        parcel.writeString(matchcodesItemOptionExtended.code);
        parcel.writeString(matchcodesItemOptionExtended.description);
        parcel.writeString(matchcodesItemOptionExtended.referenceCode);
    }


    /**
     * Android looks up this factory through CREATOR to turn Parcel data back into wrappers.
     */
    public static final class Creator$$12 implements Creator<MatchcodesItemOptionExtended$$Parcelable> {
        public MatchcodesItemOptionExtended$$Parcelable createFromParcel(Parcel parcel) {
            return new MatchcodesItemOptionExtended$$Parcelable(parcel);
        }

        public MatchcodesItemOptionExtended$$Parcelable[] newArray(int size) {
            return new MatchcodesItemOptionExtended$$Parcelable[size];
        }
    }
}
