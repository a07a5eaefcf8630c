package com.valtarex.ndcs.youtech.android.services.tickets.models;

import org.parceler.Parcel;

/**
 * The customer of a ticket. Ticket$$Parcelable reads and writes these fields directly.
 */
@Parcel
public class Customer {
    String unit;
    String distance;
    String name;
    String bikeInService;

    public String getName() {
        return name;
    }

    /** Ticket.contains joins the customer into the text it searches: it reads as its name. */
    @Override
    public String toString() {
        return name;
    }
}
