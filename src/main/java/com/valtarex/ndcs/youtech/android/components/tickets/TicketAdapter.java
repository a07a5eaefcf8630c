/*
 * Backs a RecyclerView of tickets from its own list and binds each row through
 * Misc.fillTicketHolder. animateTo turns the current list into a new one by running removals, then
 * additions, then moves. Each step goes through removeItem, addItem or moveItem, so every change
 * is followed by the matching notify call and can be animated.
 */
package com.valtarex.ndcs.youtech.android.components.tickets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.valtarex.ndcs.youtech.android.utils.Misc;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketViewHolder> {
    private List<TicketInterface> mDataset;

    /**
     * Constructor
     **/
    public TicketAdapter(List<TicketInterface> myDataset) {
        // The list is copied so later edits never touch the caller's list; this also lets an
        // immutable list such as Collections.emptyList be passed, which addItem could not
        // otherwise modify.
        mDataset = new ArrayList<>(myDataset);
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ticketView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticket, parent, false);
        return new TicketViewHolder(ticketView);
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        Misc.fillTicketHolder(mDataset.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public TicketInterface getItem(int position) {
        return mDataset.get(position);
    }

    public void setItems(List<TicketInterface> myDataset) {
        // Unlike the constructor, this keeps the caller's list itself and sends no change
        // notification.
        mDataset = myDataset;
    }

    public List<TicketInterface> getItems() {
        return mDataset;
    }

    /**
     * Animate the changes
     **/
    public void animateTo(List<TicketInterface> models) {
        // Example: current [A,B,C], new [C,A]. Removals drop B, giving [A,C]; additions find
        // nothing missing; moves walk the new positions from the end and move A from 0 to 1,
        // giving [C,A]. Matching uses contains and indexOf, so it depends on TicketInterface
        // equality.
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<TicketInterface> newModels) {
        // Walking backwards keeps the indices of items not yet visited valid after each removal.
        for (int i = mDataset.size() - 1; i >= 0; i--) {
            final TicketInterface model = mDataset.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<TicketInterface> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final TicketInterface model = newModels.get(i);
            if (!mDataset.contains(model)) {
                // Inserts at the item's index in the new list; the move pass then corrects any
                // remaining order differences.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<TicketInterface> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final TicketInterface model = newModels.get(toPosition);
            final int fromPosition = mDataset.indexOf(model);
            // Items already at their target index are left alone; indexOf finds the first equal
            // item, so duplicates match their first occurrence.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public TicketInterface removeItem(int position) {
        final TicketInterface model = mDataset.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, TicketInterface model) {
        mDataset.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final TicketInterface model = mDataset.remove(fromPosition);
        mDataset.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
