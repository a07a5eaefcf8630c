/*
 * Four ticket filter choices, each carrying a fixed numeric string code that value() returns.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

public enum TicketFilter {

    YOU("1"),
    DUCATI("2"),
    YOURNET("3"),
    EVERYBODY("4");

    private final String code;

    TicketFilter(String code) {
        this.code = code;
    }

    public String value() {
        return code;
    }

}
