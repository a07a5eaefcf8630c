/*
 * Holds the views of one ticket row, found once per inflated item so that binding only sets their
 * contents.
 */
package com.valtarex.ndcs.youtech.android.components.tickets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtarex.ndcs.youtech.android.R;

public class TicketViewHolder extends RecyclerView.ViewHolder {
    public TextView ticketTitle;
    public TextView id;
    public TextView vin;
    public TextView model;
    public TextView customer;
    public TextView createdAt;
    public TextView createdBy;
    public TextView lastChangedAt;
    public ImageView statusIcon;
    public TextView status;

    /**
     * The views are looked up in v, the row TicketAdapter inflates from item_ticket, and
     * Misc.fillTicketHolder fills them for each position.
     */
    public TicketViewHolder(View v) {
        super(v);
        ticketTitle = v.findViewById(R.id.ticket_title);
        id = v.findViewById(R.id.ticket_id);
        vin = v.findViewById(R.id.ticket_vin);
        model = v.findViewById(R.id.ticket_model);
        customer = v.findViewById(R.id.ticket_customer);
        createdAt = v.findViewById(R.id.ticket_created_at);
        createdBy = v.findViewById(R.id.ticket_created_by);
        lastChangedAt = v.findViewById(R.id.ticket_last_changed_at);
        statusIcon = v.findViewById(R.id.ticket_status_icon);
        status = v.findViewById(R.id.ticket_status);
    }
}
