/*
 * Contract for models that can say whether a search string matches them.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

public interface TicketInterface {
    boolean contains(String match);
}
