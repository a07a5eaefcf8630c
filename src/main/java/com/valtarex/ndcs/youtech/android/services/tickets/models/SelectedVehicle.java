package com.valtarex.ndcs.youtech.android.services.tickets.models;

import org.parceler.Parcel;

/**
 * The vehicle of a ticket. Ticket$$Parcelable reads and writes these fields directly.
 */
@Parcel
public class SelectedVehicle {
    String country;
    String unit;
    String lastMileage;
    Warranty warranty;
    String matnr;
    String vin;
    Model model;

    public String getVin() {
        return vin;
    }

    public Model getModel() {
        return model;
    }
}
