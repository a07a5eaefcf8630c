/*
 * Moves one Warranty, which may be null, through an Android Parcel. The layout is an int marker,
 * -1 for null or 1 for present, followed when present by the end date, start date and type in that
 * order. CREATOR rebuilds the wrapper through the Parcel constructor, and getParcel returns the
 * Warranty or null.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class Warranty$$Parcelable
    implements Parcelable, ParcelWrapper<Warranty>
{

    private Warranty warranty$$0;
    public static final Creator$$0 CREATOR = new Creator$$0();

    public Warranty$$Parcelable(Parcel parcel$$3) {
        // Consumes the marker first, so readWarranty starts at the end date.
        this.warranty$$0 = ((parcel$$3 .readInt() == -1)?null :readWarranty(parcel$$3));
    }

    public Warranty$$Parcelable(Warranty warranty$$2) {
        this.warranty$$0 = warranty$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        if (warranty$$0 == null) {
            parcel$$4 .writeInt(-1);
        } else {
            parcel$$4 .writeInt(1);
            writeWarranty(warranty$$0, parcel$$4 ,flags);
        }
    }

    /**
     * Assigns the fields directly, so the Dates from the Parcel are stored without the clone taken
     * in setEnding and setStarting.
     */
    private Warranty readWarranty(Parcel parcel$$5) {
        Warranty warranty$$1 = new Warranty();
        warranty$$1 .ending = ((Date) parcel$$5 .readSerializable());
        warranty$$1 .starting = ((Date) parcel$$5 .readSerializable());
        warranty$$1 .type = parcel$$5 .readString();
        return warranty$$1;
    }

    /**
     * Must keep the same order as readWarranty.
     */
    private void writeWarranty(Warranty warranty$$3, Parcel parcel$$6, int flags$$0) {
        parcel$$6 .writeSerializable(warranty$$3 .ending);
        parcel$$6 .writeSerializable(warranty$$3 .starting);
        parcel$$6 .writeString(warranty$$3 .type);
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public Warranty getParcel() {
        return warranty$$0;
    }

    public static final class Creator$$0 implements Parcelable.Creator<Warranty$$Parcelable> {

        @Override
        public Warranty$$Parcelable createFromParcel(Parcel parcel$$1) {
            return new Warranty$$Parcelable(parcel$$1);
        }

        @Override
        public Warranty$$Parcelable[] newArray(int size) {
            return new Warranty$$Parcelable[size] ;
        }

    }

}
