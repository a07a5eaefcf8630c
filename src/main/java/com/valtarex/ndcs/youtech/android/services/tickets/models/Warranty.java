/*
 * Holds a warranty's type and its start and end dates. The date getters and setters copy the Date,
 * so callers cannot change the stored dates through an object they passed in or got back.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Warranty {

    Date ending;
    Date starting;
    String type;

    public Date getEnding() {
        return ending != null ? (Date) ending.clone() : null;
    }

    public void setEnding(Date ending) {
        this.ending = ending != null ? (Date) ending.clone() : null;
    }

    public Date getStarting() {
        return starting != null ? (Date) starting.clone() : null;
    }

    public void setStarting(Date starting) {
        this.starting = starting != null ? (Date) starting.clone() : null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
