/*
 * Carries the result of a ticket load: each constructor sets either the ticket list or the error
 * and leaves the other null.
 */
package com.valtarex.ndcs.youtech.android.services.tickets;

import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;

import java.util.List;

public class TicketEvent {

    public List<TicketInterface> tickets;

    public Throwable error;

    public TicketEvent(List<TicketInterface> tickets) {
        this.tickets = tickets;
    }

    public TicketEvent(Throwable error) {
        this.error = error;
    }
}
