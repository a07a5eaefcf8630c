/*
 * Carries a gallery activity's result code and returned intent over the event bus to subscribing
 * fragments.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.content.Intent;

public class EventOnResultGallery {
    public int resultCode;
    public Intent data;

    public EventOnResultGallery(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
