/*
 * Wraps one DistanceCheckOutput in a public field so it can be passed as a single event object.
 */
package com.valtarex.ndcs.youtech.android.services.distance;

public class DistanceCheckEvent {
    public DistanceCheckOutput distanceCheckOutput;

    public DistanceCheckEvent(DistanceCheckOutput distanceCheckOutput) {

        this.distanceCheckOutput = distanceCheckOutput;
    }
}
