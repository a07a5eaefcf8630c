/*
 * Plain holder of three symptom strings, marked for Parceler so Symptoms$$Parcelable can carry it.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import org.parceler.Parcel;

@Parcel
public class Symptoms {
    /**
     * These fields are package-private so that the generated wrapper can read and write them
     * without getters.
     */
    String catSymptomOne;
    String catSymptomTwo;
    String catSymptomThree;

    public Symptoms() {
    }

    public String getCatSymptomOne() {
        return catSymptomOne;
    }

    public void setCatSymptomOne(String catSymptomOne) {
        this.catSymptomOne = catSymptomOne;
    }

    public String getCatSymptomTwo() {
        return catSymptomTwo;
    }

    public void setCatSymptomTwo(String catSymptomTwo) {
        this.catSymptomTwo = catSymptomTwo;
    }

    public String getCatSymptomThree() {
        return catSymptomThree;
    }

    public void setCatSymptomThree(String catSymptomThree) {
        this.catSymptomThree = catSymptomThree;
    }
}
