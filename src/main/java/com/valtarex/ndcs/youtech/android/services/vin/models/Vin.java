package com.valtarex.ndcs.youtech.android.services.vin.models;

import com.valtarex.ndcs.youtech.android.services.tickets.models.Model;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Warranty;

/**
 * A vehicle found by its VIN, with its model and warranty.
 */
public class Vin {
    String vin;
    Model model;
    Warranty warranty;

    public String getVin() {
        return vin;
    }

    public Model getModel() {
        return model;
    }

    public Warranty getWarranty() {
        return warranty;
    }

    /**
     * The VIN: what the VIN field shows once this suggestion is picked.
     */
    @Override
    public String toString() {
        return vin;
    }
}
