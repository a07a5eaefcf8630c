/*
 * Holds the ticket shared by the detail pages: create stores it, wrapped with Parceler, in the
 * fragment's arguments under ARG_TICKET, and onCreate unwraps it into ticketInterface. The message
 * container view lives in a static field, so the most recent create call sets it for every page.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;

import org.parceler.Parcels;

public class TicketDetailBaseFragment extends Fragment {
    public static final String ARG_TICKET = "ticket";
    protected static View messageContainerView;

    protected TicketInterface ticketInterface;

    public TicketDetailBaseFragment() {
    }

    public static TicketDetailBaseFragment create(TicketInterface ticket, View messageView, TicketDetailBaseFragment fragment) {
        messageContainerView = messageView;
        Bundle args = new Bundle();
        args.putParcelable(ARG_TICKET, Parcels.wrap(ticket));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create must have set the arguments before this runs, since they are read here without a
        // check.
        ticketInterface = Parcels.unwrap(getArguments().getParcelable(ARG_TICKET));
    }
}
