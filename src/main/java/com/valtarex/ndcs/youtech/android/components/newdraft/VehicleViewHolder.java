package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtarex.ndcs.youtech.android.R;

/**
 * Looks up the views of one vehicle block once, so callers set text without repeated id lookups. A
 * field stays null if the layout lacks its id.
 */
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

    public VehicleViewHolder(View layout) {
        this.vehicleRoot = (LinearLayout) layout.findViewById(R.id.newdraft_vehicle_root);
        this.vehicleVin = (TextView) layout.findViewById(R.id.newdraft_vehicle_vin);
        // From here on the ids use a double underscore, unlike the root and VIN ids. Keep them in
        // step with the layout's names.
        this.vehicleDescription = (TextView) layout.findViewById(R.id.newdraft__vehicle_description);
        this.vehicleFamily = (TextView) layout.findViewById(R.id.newdraft__vehicle_family);
        this.vehicleModel = (TextView) layout.findViewById(R.id.newdraft__vehicle_model);
        this.vehicleYear = (TextView) layout.findViewById(R.id.newdraft__vehicle_year);
        this.vehicleWarrantyStart = (TextView) layout.findViewById(R.id.newdraft__vehicle_warranty_start);
        this.vehicleWarrantyEnd = (TextView) layout.findViewById(R.id.newdraft__vehicle_warranty_end);
        this.vehicleWarrantyType = (TextView) layout.findViewById(R.id.newdraft__vehicle_warranty_type);
    }
}
