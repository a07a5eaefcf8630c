/*
 * Mutable result holder that keeps a distance and its unit as separate strings, plus an error
 * message; with no constructor, every field stays null until its setter runs.
 */
package com.valtarex.ndcs.youtech.android.services.distance;

public class DistanceCheckOutput {
    private String lastDistance;
    private String errorMessage;
    private String unit;

    public String getLastDistance() {
        return lastDistance;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getUnit() {
        return unit;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLastDistance(String lastDistance) {
        this.lastDistance = lastDistance;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
