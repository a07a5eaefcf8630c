package com.valtarex.ndcs.youtech.android.services.tickets.models;

import org.parceler.Parcel;

/**
 * Who wrote a ticket. Ticket$$Parcelable reads and writes these fields directly.
 */
@Parcel
public class TicketAuthor {
    String name;
    String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
