/*
 * Extends the attachments page with view lookup, click wiring and a builder. onCreate installs
 * this fragment's notifier while the superclass onCreate runs, so that its registration as a
 * listener lands there. Once the view exists, onViewCreated notifies it, and onViewChanged binds
 * the recycler view, empty view, update button and progress indicator, attaches click handlers and
 * finally calls init. This ordering means init always runs with the views bound. onDestroyView
 * clears the content view and every bound field.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtarex.ndcs.youtech.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketDetailAttachmentsFragment_
    extends TicketDetailAttachmentsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times bind
        // null fields instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; only when it returns null is the attachments
        // layout inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ticketdetail_attachments, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields drops references to the destroyed view hierarchy, so code that runs
        // later sees null views.
        contentView_ = null;
        attachmentsRecyclerview = null;
        emptyListView = null;
        detailBtnUpdate = null;
        progressIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        attachmentsRecyclerview = hasViews.internalFindViewById(R.id.attachments_recyclerview);
        emptyListView = hasViews.internalFindViewById(R.id.empty_list_view);
        detailBtnUpdate = hasViews.internalFindViewById(R.id.btn_process);
        progressIndicator = hasViews.internalFindViewById(R.id.progress_indicator);
        // The more-attachments button is only wired for clicks, not stored, and each null check
        // skips a button missing from the layout.
        View view_detail_btn_more_attachments = hasViews.internalFindViewById(R.id.detail_btn_more_attachments);
        if (view_detail_btn_more_attachments!= null) {
            view_detail_btn_more_attachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TicketDetailAttachmentsFragment_.this.addAttachments();
                }
            });
        }
        if (detailBtnUpdate!= null) {
            detailBtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TicketDetailAttachmentsFragment_.this.update();
                }
            });
        }
        // init runs last so the fields and click listeners are in place when it starts loading.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TicketDetailAttachmentsFragment_.FragmentBuilder_, TicketDetailAttachmentsFragment>
    {


        @Override
        public TicketDetailAttachmentsFragment build() {
            // build returns this subclass carrying the builder's arguments, so the lifecycle
            // overrides above take effect; create then replaces those arguments with the ticket.
            TicketDetailAttachmentsFragment_ fragment_ = new TicketDetailAttachmentsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
