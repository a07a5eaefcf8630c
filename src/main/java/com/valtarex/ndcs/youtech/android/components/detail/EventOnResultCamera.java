/*
 * Carries a camera activity's result code and returned intent over the event bus to subscribing
 * fragments.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.content.Intent;

public class EventOnResultCamera {
    public int resultCode;
    public Intent data;

    public EventOnResultCamera(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
