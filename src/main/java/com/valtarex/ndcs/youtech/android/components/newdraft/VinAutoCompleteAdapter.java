/*
 * Supplies VIN suggestions for an autocomplete field. Typing runs the Filter, which asks
 * ServicesHelper.vins for matches; its subscriber replaces resultList and notifies the view.
 * getView draws each Vin through a VinViewHolder cached in the row's tag. When nothing matches or
 * the lookup fails, a message is shown in the view group passed to the constructor.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.vin.models.Vin;
import com.valtarex.ndcs.youtech.android.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class VinAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Starts empty, so getCount is 0 until the first successful lookup; the list is replaced as a
     * whole and never edited in place.
     */
    private List<Vin> resultList = new ArrayList<>();
    private Context mContext;
    private final ViewGroup mMessageViewGroup;

    public VinAutoCompleteAdapter(Context context, ViewGroup messageViewGroup) {
        super();
        mContext = context;
        mMessageViewGroup = messageViewGroup;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Vin getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID only identifies a row within the current result list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VinViewHolder vinViewHolder;

        // Get a View that displays a car VIN item
        if (convertView == null) {
            // Item not recycled, inflate a new view
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row gets its holder stored as the tag, so a recycled row can skip the
            // findViewById calls.
            convertView = inflater.inflate(R.layout.item_vin, parent, false);
            vinViewHolder = new VinViewHolder(convertView);
            convertView.setTag(vinViewHolder);
        } else {
            // Item recycled, just assign the holder
            vinViewHolder = (VinViewHolder) convertView.getTag();
        }

        // Take data
        Vin vin = getItem(position);
        // Process data
        vinViewHolder.vin.setText(vin.getVin());
        // The second line shows the description of the Vin's model, so each result needs a
        // non-null model here.
        vinViewHolder.description.setText(vin.getModel().getDescription());

        return convertView;
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint starts no lookup, and the empty FilterResults is returned as
                // is.
                if (constraint != null) {
                    // Retrieve the autocomplete results.
                    ServicesHelper.vins(constraint.toString())
                            .subscribe((vins -> {
                                // Only a non-empty result replaces resultList. On null or empty,
                                // the previous suggestions stay in the list, the view is told the
                                // data set is invalid, and a no-VIN-found message is shown.
                                if (vins != null && vins.size() > 0) {
                                    resultList = vins;
                                    notifyDataSetChanged();
                                } else {
                                    notifyDataSetInvalidated();
                                    MessageHelper.message(mMessageViewGroup, R.string.newrequest_vehicle_novinfound);
                                }
                            }), (throwable) -> {
                                Log.e("VinAutoCompleteAdapter", throwable.getMessage(), throwable);
                                MessageHelper.message(mMessageViewGroup, throwable);
                            });
                }
                // The returned FilterResults is always empty and publishResults does nothing, so
                // results reach the list only through the subscriber above.
                return filterResults;
            }

            /**
             * {@inheritDoc}
             **/
            @Override
            protected void publishResults(CharSequence constraint, FilterResults resultsList) {
            }
        };
    }
}
