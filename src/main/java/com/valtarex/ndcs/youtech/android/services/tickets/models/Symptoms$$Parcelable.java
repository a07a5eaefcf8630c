/*
 * Wraps a Symptoms object as an Android Parcelable. Writing stores a presence flag, with -1 for
 * null and 1 otherwise, then the three strings in the order Two, One, Three. Reading checks the
 * flag and fills a new Symptoms in that same order.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Symptoms$$Parcelable implements Parcelable, ParcelWrapper<Symptoms> {
    public static final Creator$$4 CREATOR = new Creator$$4();
    private Symptoms symptoms;

    public Symptoms$$Parcelable(Parcel in) {
        this.symptoms = in.readInt() == -1 ? null : readSymptoms(in);
    }

    public Symptoms$$Parcelable(Symptoms symptoms) {
        this.symptoms = symptoms;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (this.symptoms == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeSymptoms(this.symptoms, dest, flags);
        }
    }

    /**
     * The order Two, One, Three must match writeSymptoms exactly. Otherwise the values land in the
     * wrong fields without any error.
     */
    private Symptoms readSymptoms(Parcel in) {
        Symptoms symptoms = new Symptoms();
        symptoms.catSymptomTwo = in.readString();
        symptoms.catSymptomOne = in.readString();
        symptoms.catSymptomThree = in.readString();
        return symptoms;
    }

    private void writeSymptoms(Symptoms symptoms, Parcel out, int flags) {
        out.writeString(symptoms.catSymptomTwo);
        out.writeString(symptoms.catSymptomOne);
        out.writeString(symptoms.catSymptomThree);
    }

    public Symptoms getParcel() {
        return this.symptoms;
    }

    public int describeContents() {
        return 0;
    }

    public static final class Creator$$4 implements Parcelable.Creator<Symptoms$$Parcelable> {
        public Symptoms$$Parcelable createFromParcel(Parcel in) {
            return new Symptoms$$Parcelable(in);
        }

        public Symptoms$$Parcelable[] newArray(int size) {
            return new Symptoms$$Parcelable[size];
        }
    }
}
