/*
 * Wraps a list of Vin models in one object, stored as given in a public field.
 */
package com.valtarex.ndcs.youtech.android.services.vin;

import com.valtarex.ndcs.youtech.android.services.vin.models.Vin;

import java.util.List;

public class VinEvent {

    public List<Vin> vins;

    public VinEvent(List<Vin> vins) {
        this.vins = vins;
    }

}
