/*
 * Checks the main list of drafts and tickets. It covers the list's order, the date shown in the
 * device's time zone and opening a row. It also covers search as the user types and the filter
 * dialog with refresh. The ids helper turns the adapter's items into strings so that each test can
 * compare the whole list at once.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valtarex.ndcs.youtech.android.components.detail.TicketDetailActivity_;
import com.valtarex.ndcs.youtech.android.components.tickets.TicketAdapter;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.valtarex.ndcs.youtech.android.utils.Misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ListJobTest extends AppTestSupport {

    private static List<String> ids(RecyclerView list) {
        TicketAdapter adapter = (TicketAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (TicketInterface item : adapter.getItems()) {
            // Drafts get a draft prefix so the two kinds stay apart in the compared lists.
            ids.add(Misc.isTicketOtherwiseDraft(item) ? ((Ticket) item).getId() : "draft " + ((TicketDraft) item).getId());
        }
        return ids;
    }

    @Test
    public void listShowsDraftsAndTicketsAndOpensTheTappedOne() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));   // ten hours behind UTC
        try {
            logIn("mario.rossi", "Officina1");
            RecyclerView list = loadedList();
            // Draft 501 comes first, then the tickets with the higher id first.
            assertEquals(Arrays.asList("draft 501", "100002", "100001"), ids(list));
            // Ticket 100002 was opened at 2024-02-12T08:00:00.000Z, the evening before here
            TextView createdAt = list.getChildAt(1).findViewById(R.id.ticket_created_at);
            // 08:00 UTC minus ten hours is 22:00 on the previous day, so the label shows that day.
            assertEquals("Feb 11, 2024", createdAt.getText().toString());

            tapRow(list, 1);
            assertTrue(device.top() instanceof TicketDetailActivity_);
            // The detail receives the tapped ticket as an extra named ticket, wrapped with
            // Parcels.
            Ticket opened = Parcels.unwrap(device.top().getIntent().getParcelableExtra("ticket"));
            assertEquals("100002", opened.getId());
        } finally {
            // The default time zone is JVM-wide, so it is put back even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void searchFiltersTicketsAndDraftsAsTheUserTypes() {
        logIn("mario.rossi", "Officina1");
        RecyclerView list = loadedList();
        Toolbar toolbar = view(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.menu_action_search);
        search.expandActionView();
        // While search is open the filter and refresh actions are hidden, and collapsing search
        // brings them back.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_action_filter).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.menu_action_refresh).isVisible());

        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("Elena", false);   // the draft's customer
        // settle after each query lets the list apply the filter before ids reads it.
        device.settle();
        assertEquals(Arrays.asList("draft 501"), ids(list));
        searchView.setQuery("Paolo", false);   // ticket 100001's customer
        device.settle();
        assertEquals(Arrays.asList("100001"), ids(list));
        searchView.setQuery("anna.gialli", false);   // not a field of any row
        device.settle();
        assertEquals(Arrays.asList(), ids(list));
        // An empty result shows the empty-list view.
        assertEquals(View.VISIBLE, view(R.id.empty_list_view).getVisibility());
        searchView.setQuery("100001", false);   // a ticket's id
        device.settle();
        assertEquals(Arrays.asList("100001"), ids(list));

        search.collapseActionView();
        assertTrue(toolbar.getMenu().findItem(R.id.menu_action_filter).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.menu_action_refresh).isVisible());
    }

    @Test
    public void filterDialogListsSearchTypesSavesTheChoiceAndReloads() {
        logIn("mario.rossi", "Officina1");
        RecyclerView list = loadedList();
        shadowOf(device.top()).clickMenuItem(R.id.menu_action_filter);
        // Choosing the third option saves 3 and reloads the list with other tickets and draft 502.
        assertEquals(Arrays.asList("You", "Manufacturer", "Your network"), dialogItems());

        tapText("Your network");
        assertEquals("3", Youtech.getPrefs(Constants.PREFS_LOGIN).getString(Constants.PREFS_LOGIN_FILTER, null));
        assertTrue(device.waitUntil(() -> ids(list).contains("200001"), 10000));
        assertEquals(Arrays.asList("draft 502", "200002", "200001"), ids(list));

        // Refresh reloads with the saved choice
        list.setAdapter(null);
        shadowOf(device.top()).clickMenuItem(R.id.menu_action_refresh);
        assertTrue(device.waitUntil(() -> list.getAdapter() != null, 10000));
        assertEquals(Arrays.asList("draft 502", "200002", "200001"), ids(list));
    }
}
