/*
 * Subclasses TicketsFragment to supply its view binding, click wiring, menu and result routing
 * through the AndroidAnnotations HasViews and OnViewChangedListener contracts. During onCreate the
 * fragment registers itself as a view-change listener on its own notifier. Once the view exists,
 * onViewCreated fires that notifier, and onViewChanged looks up the parent's view fields by id and
 * attaches the camera and gallery button handlers. Menu item selections and activity results are
 * routed to parent methods, and onDestroyView clears the bound fields.
 */
package com.valtarex.ndcs.youtech.android.components.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.utils.components.EmptyRecyclerView;
import com.github.clans.fab.FloatingActionMenu;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketsFragment_
    extends TicketsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's one before init_ runs, so init_'s
        // registerOnViewChangedListener call lands on onViewChangedNotifier_, then the previous
        // notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so every lookup in
        // onViewChanged yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes priority; only when it returns null is
        // fragment_tickets inflated, with attach false because the fragment manager adds it to the
        // container.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view!= null) {
            contentView_ = view;
        } else {
            contentView_ = inflater.inflate(R.layout.fragment_tickets, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References into the destroyed hierarchy are dropped here and are set again by
        // onViewChanged when the next view is created.
        super.onDestroyView();
        contentView_ = null;
        coordinatorLayout = null;
        mRecyclerView = null;
        emptyListView = null;
        ticketsProgressIndicator = null;
        fab = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Without this call the framework would not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after contentView_ is set in onCreateView, so internalFindViewById can resolve
        // the ids when onViewChanged runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TicketsFragment_.FragmentBuilder_ builder() {
        return new TicketsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if an id names a view of another type; a missing id
        // gives null instead.
        coordinatorLayout = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.list_coordinator_layout));
        mRecyclerView = ((EmptyRecyclerView) hasViews.internalFindViewById(R.id.tickets_recyclerview));
        emptyListView = hasViews.internalFindViewById(R.id.empty_list_view);
        ticketsProgressIndicator = hasViews.internalFindViewById(R.id.tickets_progress_indicator);
        fab = ((FloatingActionMenu) hasViews.internalFindViewById(R.id.fab));
        View view_fab_camera = hasViews.internalFindViewById(R.id.fab_camera);
        View view_fab_gallery = hasViews.internalFindViewById(R.id.fab_gallery);
        // Each button gets a handler only if its id exists in the current layout.
        if (view_fab_camera!= null) {
            view_fab_camera.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    newTicketDraftFromCamera();
                }

            }
            );
        }
        if (view_fab_gallery!= null) {
            view_fab_gallery.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    newTicketDraftFromGallery();
                }

            }
            );
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // change inherited Action Bar Menu with current one.
        menuInflater.inflate(R.menu.menu_tickets, menu);

        // save menu items so that we can access them.
        menuActionSearch = menu.findItem(R.id.menu_action_search);
        menuActionRefresh = menu.findItem(R.id.menu_action_refresh);
        menuActionFilter = menu.findItem(R.id.menu_action_filter);

        // The parent sees the menu only after these items have been inflated and stored.
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh and filter return true to consume the event; every other item, including search,
        // goes to the parent.
        if (id == R.id.menu_action_refresh) {
            refresh();
            return true;
        }
        if (id == R.id.menu_action_filter) {
            filter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first; only the gallery and camera codes then reach their
        // handlers here.
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are ignored here once super has seen them.
        switch (requestCode) {
            case Constants.REQUEST_CODE_GALLERY:
                onResultGallery(resultCode, data);
                break;
            case Constants.REQUEST_CODE_CAMERA:
                onResultCamera(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TicketsFragment_.FragmentBuilder_, TicketsFragment>
    {


        @Override
        public TicketsFragment build() {
            // Building TicketsFragment_ rather than the parent gives the result the bindings
            // above, with the builder's accumulated arguments attached.
            TicketsFragment_ fragment_ = new TicketsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
