/*
 * Wraps a Matchcodes so it can be put into an Android Parcel, implementing both Parcelable and
 * Parceler's ParcelWrapper. writeToParcel emits a -1 or 1 presence marker before the body, and the
 * Parcel constructor reads that marker back before deciding whether to build a value. Android
 * finds the reading side through the static CREATOR field.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Matchcodes$$Parcelable implements Parcelable, ParcelWrapper<Matchcodes> {
    /**
     * Android locates this instance by the name CREATOR when rebuilding the wrapper from a Parcel.
     */
    public static final Creator$$11 CREATOR = new Creator$$11();
    private Matchcodes matchcodes;

    public Matchcodes$$Parcelable(Parcel parcel) {
        // -1 marks a null value
        matchcodes = (parcel.readInt() == -1 ? null : this.readMatchcodes(parcel));
    }

    public Matchcodes$$Parcelable(Matchcodes matchcodes) {
        this.matchcodes = matchcodes;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (matchcodes == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeMatchcodes(matchcodes, parcel, flags);
        }
    }

    private Matchcodes readMatchcodes(Parcel parcel) {
        Matchcodes readMatchcodes = new Matchcodes();
        return readMatchcodes;
    }

    /**
     * Returns the wrapped instance, which is null when the presence marker read was -1.
     */
    public Matchcodes getParcel() {
        return matchcodes;
    }

    private void writeMatchcodes(Matchcodes matchcodesToWrite, Parcel parcel, int flags) {

    }

    public static final class Creator$$11 implements Creator<Matchcodes$$Parcelable> {

        public Matchcodes$$Parcelable createFromParcel(Parcel parcel) {
            return new Matchcodes$$Parcelable(parcel);
        }

        public Matchcodes$$Parcelable[] newArray(int size) {
            return new Matchcodes$$Parcelable[size];
        }
    }
}
