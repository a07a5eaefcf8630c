/*
 * Caches the VIN code and description views of one VIN row, found once when the row is inflated.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.view.View;
import android.widget.TextView;

import com.valtarex.ndcs.youtech.android.R;

public class VinViewHolder {
    public TextView vin;
    public TextView description;

    public VinViewHolder(View layout) {
        this.vin = layout.findViewById(R.id.vin_code);
        this.description = layout.findViewById(R.id.vin_description);
    }
}
