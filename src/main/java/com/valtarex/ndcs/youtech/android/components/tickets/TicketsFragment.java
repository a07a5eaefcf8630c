/*
 * Lists tickets and drafts, with search, filtering, refresh and new drafts from the camera or
 * gallery. A reload request in the activity intent builds the list and asks ServicesHelper for
 * data. The resulting TicketEvent arrives on the EventBus in onEvent, which stores the full list
 * and swaps in a fresh TicketAdapter. Search narrows that stored list and animates the adapter
 * toward the matches, while the filter dialog saves the chosen search type in preferences and
 * reloads. Camera or gallery picks become attachments that are handed to the attachments screen.
 */
package com.valtarex.ndcs.youtech.android.components.tickets;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.components.attachments.AttachmentsActivity_;
import com.valtarex.ndcs.youtech.android.components.detail.TicketDetailActivity_;
import com.valtarex.ndcs.youtech.android.components.detail.TicketDetailBaseFragment;
import com.valtarex.ndcs.youtech.android.services.MatchcodesHelper;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.services.tickets.TicketEvent;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketFilter;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.valtarex.ndcs.youtech.android.utils.AttachmentsHelper;
import com.valtarex.ndcs.youtech.android.utils.MessageHelper;
import com.valtarex.ndcs.youtech.android.utils.PermissionsHelper;
import com.valtarex.ndcs.youtech.android.utils.StreamHelper;
import com.valtarex.ndcs.youtech.android.utils.UiHelper;
import com.valtarex.ndcs.youtech.android.utils.components.EmptyRecyclerView;
import com.valtarex.ndcs.youtech.android.utils.components.RecyclerItemClickListener;
import com.github.clans.fab.FloatingActionMenu;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

public class TicketsFragment extends Fragment {

    private static final String TAG = "TicketsFragment";

    CoordinatorLayout coordinatorLayout;

    FloatingActionMenu fab;

    View emptyListView;

    /**
     * Shown when a load starts and hidden again in onEvent.
     */
    View ticketsProgressIndicator;

    EmptyRecyclerView mRecyclerView;

    MenuItem menuActionRefresh;

    MenuItem menuActionFilter;

    MenuItem menuActionSearch;

    private TicketAdapter mAdapter;
    /**
     * Unfiltered list from the last TicketEvent; search always filters from this list, not from
     * the adapter's current rows.
     */
    private List<TicketInterface> ticketsAndDrafts;
    /**
     * Set before the camera opens and read back in onResultCamera, so it must outlive the round
     * trip to the camera.
     */
    private File photoFile;

    @Override
    public void onResume() {
        super.onResume();
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Registered on every resume and unregistered in onPause, so events are delivered only
        // between onResume and onPause.
        EventBus.getDefault().register(this);
        initRuntimePermissions();
        initList();
    }

    @Override
    public void onPause() {
        super.onPause();
        fab.close(true);
        EventBus.getDefault().unregister(this);
    }

    void initList() {
        // The reload extra is removed once read, so later resumes skip this block. Otherwise each
        // resume would add another touch listener, and one tap would open the detail screen once
        // per listener.
        if (getActivity().getIntent().getBooleanExtra(Constants.INTENT_RELOAD, false)) {
            getActivity().getIntent().removeExtra(Constants.INTENT_RELOAD);
            UiHelper.toggleVisibility(ticketsProgressIndicator, View.VISIBLE);
            Context context = getActivity();
            mRecyclerView.setEmptyView(emptyListView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Starts empty until the ticket event arrives; TicketAdapter copies the list, so later
            // edits work on a mutable copy rather than this immutable empty list.
            mAdapter = new TicketAdapter(Collections.<TicketInterface>emptyList());
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(context, (view, position) -> {
                        // mAdapter is read at tap time, so after onEvent replaces the adapter the
                        // tap resolves against the new one.
                        Parcelable wrapper = Parcels.wrap(mAdapter.getItem(position));
                        TicketDetailActivity_.intent(context).extra(TicketDetailBaseFragment.ARG_TICKET, wrapper).start();
                    })
            );
            ServicesHelper.ticketsAndDrafts(coordinatorLayout);
        }
    }

    @SuppressWarnings("ResourceType")
    private void initRuntimePermissions() {
        PermissionsHelper.requestPermission(
                getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.mobile_permission_write_external_storage,
                coordinatorLayout, () -> {
                }
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuActionSearch);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter model
                final List<TicketInterface> filteredModelList = filter(newText);
                // Animating from the current rows to the matches keeps unchanged rows in place;
                // scrolling to the top then shows the first match.
                mAdapter.animateTo(filteredModelList);
                mRecyclerView.scrollToPosition(0);
                return true;
            }
        });
        MenuItemCompat.setOnActionExpandListener(
                menuActionSearch,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Disable some options
                        menuActionFilter.setVisible(false);
                        menuActionRefresh.setVisible(false);
                        // Returning true lets the expand go ahead; filter and refresh stay hidden
                        // while searching and come back on collapse.
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Enable the hidden options
                        menuActionFilter.setVisible(true);
                        menuActionRefresh.setVisible(true);
                        return true;
                    }
                });
    }

    void refresh() {
        UiHelper.toggleVisibility(ticketsProgressIndicator, View.VISIBLE);
        ServicesHelper.ticketsAndDrafts(coordinatorLayout);
    }

    void filter() {
        // first holds the labels shown in the dialog and second the codes stored in preferences;
        // which indexes both lists, so they must share order and length.
        Pair<List<String>, List<String>> searchTypes = MatchcodesHelper.getSearchTypes();
        // indexOf gives -1 when the stored code is not among the known types, and that -1 is
        // passed on as the preselected index. YOU is used when no preference has been saved.
        int activeFilter = searchTypes.second.indexOf(
                Youtech.getPrefs(Constants.PREFS_LOGIN).getString(
                        Constants.PREFS_LOGIN_FILTER, TicketFilter.YOU.value()
                )
        );
        new MaterialDialog.Builder(getActivity())
                .title(R.string.common_filterby)
                .items(searchTypes.first)
                .itemsCallbackSingleChoice(activeFilter, (dialog, view, which, text) -> {
                    UiHelper.toggleVisibility(ticketsProgressIndicator, View.VISIBLE);
                    // Example: picking the third label stores second.get(2) as the filter code,
                    // and the next dialog preselects that label through indexOf.
                    Youtech.getPrefs(Constants.PREFS_LOGIN).edit().putString(
                            Constants.PREFS_LOGIN_FILTER, searchTypes.second.get(which)
                    ).apply();
                    ServicesHelper.ticketsAndDrafts(coordinatorLayout);
                    return true;
                })
                .show();
    }

    void newTicketDraftFromCamera() {
        try {
            // On IOException photoFile keeps its previous value, and the error is shown in the
            // coordinator layout.
            photoFile = AttachmentsHelper.newAttachmentFromCamera(this);
        } catch (IOException e) {
            Log.e(TAG, "Failed to retrieve image from camera", e);
            MessageHelper.message(coordinatorLayout, e);
        }
    }

    void newTicketDraftFromGallery() {
        AttachmentsHelper.newAttachmentsFromGallery(this);
    }

    void onResultCamera(int resultCode, Intent data) {
        ArrayList<AttachmentInterface> attachments =
                AttachmentsHelper.onResultCamera(resultCode, photoFile, getActivity());
        nextStep(attachments);
    }

    void onResultGallery(int resultCode, Intent data) {
        ArrayList<AttachmentInterface> attachments =
                AttachmentsHelper.onResultGallery(resultCode, data, getActivity());
        nextStep(attachments);
    }

    private void nextStep(ArrayList<AttachmentInterface> attachments) {
        // The attachments screen opens only when at least one attachment came back. The
        // attachments go as Parcelables under EXTRA_STREAM with ACTION_SEND_MULTIPLE, the same
        // shape as a multi-item share intent.
        if (attachments.size() > 0) {
            Intent intent = new Intent(getActivity(), AttachmentsActivity_.class);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Parcelable> parcels = StreamHelper.parcelAttachments(attachments);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, parcels);
            getActivity().startActivity(intent);
        }
    }

    public void onEvent(TicketEvent event) {
        UiHelper.toggleVisibility(ticketsProgressIndicator, View.GONE);
        ticketsAndDrafts = event.tickets;
        // Uses a new adapter rather than animateTo, so any active search result is replaced by the
        // full list; TicketAdapter copies ticketsAndDrafts, which leaves it intact for filter.
        mAdapter = new TicketAdapter(ticketsAndDrafts);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.invalidate();
    }

    /**
     * Filter a model by a string
     **/
    private List<TicketInterface> filter(String text) {
        // The query is lowercased before matching, so model.contains is always given lowercase
        // text; an empty list is returned when nothing matches.
        final List<TicketInterface> filteredModelList = new ArrayList<>();
        for (TicketInterface model : ticketsAndDrafts) {
            if (model.contains(text.toLowerCase())) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
