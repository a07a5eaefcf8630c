/*
 * Holds the views of a vehicle layout so that each one is found by ID only once, in the
 * constructor. The public fields are then reused by whatever fills in the VIN, model, year and
 * warranty details.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.ndcs.youtech.android.R;

public class VehicleViewHolder {
    public LinearLayout vehicleRoot;
    public TextView vehicleVin;
    public TextView vehicleDescription;
    public TextView vehicleFamily;
    public TextView vehicleModel;
    public TextView vehicleYear;
    public TextView vehicleWarrantyStart;
    public TextView vehicleWarrantyEnd;
    public TextView vehicleWarrantyType;

    /**
     * The layout must contain every ID looked up here; a missing ID leaves its field null, and
     * setting text on that field later would throw.
     */
    public VehicleViewHolder(View layout) {
        this.vehicleRoot = layout.findViewById(R.id.newdraft_vehicle_root);
        this.vehicleVin = layout.findViewById(R.id.newdraft_vehicle_vin);
        this.vehicleDescription = layout.findViewById(R.id.newdraft__vehicle_description);
        this.vehicleFamily = layout.findViewById(R.id.newdraft__vehicle_family);
        this.vehicleModel = layout.findViewById(R.id.newdraft__vehicle_model);
        this.vehicleYear = layout.findViewById(R.id.newdraft__vehicle_year);
        this.vehicleWarrantyStart = layout.findViewById(R.id.newdraft__vehicle_warranty_start);
        this.vehicleWarrantyEnd = layout.findViewById(R.id.newdraft__vehicle_warranty_end);
        this.vehicleWarrantyType = layout.findViewById(R.id.newdraft__vehicle_warranty_type);
    }
}
