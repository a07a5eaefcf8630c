/*
 * Event carrying either a Matchcodes result or a Throwable; each constructor sets one field and
 * leaves the other null.
 */
package com.valtarex.ndcs.youtech.android.services.list;

import com.valtarex.ndcs.youtech.android.services.list.models.Matchcodes;

public class MatchcodesEvent {

    public Matchcodes matchcodes;
    public Throwable error;

    public MatchcodesEvent(Matchcodes matchcodes) {
        this.matchcodes = matchcodes;
    }

    public MatchcodesEvent(Throwable t) {
        this.error = t;
    }
}
