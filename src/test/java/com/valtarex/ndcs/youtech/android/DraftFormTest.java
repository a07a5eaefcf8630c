/*
 * Exercises the new-draft form reached by sharing pictures into the app and tapping create. The
 * helpers share two pictures through an ACTION_SEND_MULTIPLE intent and pick a VIN from the
 * autocomplete suggestions the way a tap on a row would. They also type a distance and wait for
 * the server's distance check, whose request line is CHECK. The tests cover a full draft saved
 * with both pictures and its fields, a refused VIN and an unknown one, a distance below the
 * recorded one, and a single dealer preset without a picker.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtarex.ndcs.youtech.android.components.attachments.AttachmentsActivity_;
import com.valtarex.ndcs.youtech.android.components.newdraft.DelayAutoCompleteTextView;
import com.valtarex.ndcs.youtech.android.components.newdraft.NewDraftActivity_;
import com.valtarex.ndcs.youtech.android.components.newdraft.VinAutoCompleteAdapter;
import com.valtarex.ndcs.youtech.android.components.tickets.TicketAdapter;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.list.models.MatchcodesItemOptionExtended;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DraftFormTest extends AppTestSupport {

    static final String CHECK = "GET /youtech/v1/en-us/dealer/D100/checkDistance";

    /** Logs in, shares two pictures into the app and creates a draft from them. */
    private void openForm() throws Exception {
        logIn("mario.rossi", "Officina1");
        loadedList();
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(Uri.fromFile(galleryPicture("front.png")));
        shared.add(Uri.fromFile(galleryPicture("side.png")));
        // The share goes straight to the attachments screen by class name, with the two file URIs
        // in EXTRA_STREAM.
        device.open(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .setClassName("com.valtarex.ndcs.youtech.android", AttachmentsActivity_.class.getName())
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared));
        tap(R.id.attachments_btn_create);
        assertTrue(device.top() instanceof NewDraftActivity_);
    }

    /** Types the start of a VIN and picks the suggestion showing the VIN. */
    private void pickVin(String typed, String vin) {
        DelayAutoCompleteTextView vinView = view(R.id.newdraft_vin_search);
        vinView.requestFocus();
        vinView.setText(typed);
        // Suggestions come from the server, so the test waits for the first filter result before
        // searching it.
        assertTrue(device.waitUntil(() -> vinView.getAdapter().getCount() > 0, 10000));
        int position = 0;
        // The loop has no upper bound: the VIN must be among the suggestions, or getItem runs past
        // the list.
        while (!vin.equals(((com.valtarex.ndcs.youtech.android.services.vin.models.Vin) vinView.getAdapter().getItem(position)).getVin())) {
            position++;
        }
        // The user taps that row of the suggestions: the field takes its text, then the app hears
        VinAutoCompleteAdapter adapter = (VinAutoCompleteAdapter) vinView.getAdapter();
        // Passing false keeps setText from filtering again, so the suggestion list stays as it is.
        vinView.setText(adapter.getFilter().convertResultToString(adapter.getItem(position)), false);
        // A ListView over the same adapter is handed to the listener as the tapped list, with no
        // row view, and with the row's position used as both position and id.
        ListView suggestions = new ListView(device.top());
        suggestions.setAdapter(vinView.getAdapter());
        vinView.getOnItemClickListener().onItemClick(suggestions, null, position, position);
        // settle lets the work started by the pick run before the caller checks the form.
        device.settle();
    }

    private boolean visible(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** Types the distance; the server checks it a second after typing stops. */
    private void typeDistance(String distance) {
        // Counting the checks before typing makes the wait below look for a new check, not one
        // left from an earlier distance.
        int checks = Collections.frequency(server.requests(), CHECK);
        type(R.id.newdraft_distance, distance);
        // Advancing the main looper's clock by one second runs the delayed check at once instead
        // of waiting in real time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(device.waitUntil(() -> Collections.frequency(server.requests(), CHECK) > checks, 5000));
    }

    @Test
    public void draftFromTwoPicturesIsStoredWithBoth() throws Exception {
        openForm();
        Activity form = device.top();
        pickVin("ZDM1ABCD0E", "ZDM1ABCD0EF123456");
        assertTrue(device.waitUntil(() -> visible(R.id.newdraft_vehicle_root), 10000));
        assertEquals("Strada 900 Red", ((Toolbar) view(R.id.toolbar)).getTitle().toString());
        // The unit spinner shows km once this VIN is picked.
        assertEquals("km", ((Spinner) view(R.id.newdraft_distance_unit)).getSelectedItem());
        typeDistance("13000");
        assertTrue(visible(R.id.newdraft_dealer_container));
        // With a distance typed but no dealer chosen, Create is still hidden.
        assertTrue(!visible(R.id.btn_process));
        tap(R.id.newdraft_dealer);
        tapText("D100 - Rossi moto");
        type(R.id.newdraft_customer, "Paolo Neri");
        type(R.id.newdraft_defect_description, "Oil leak at the clutch cover");
        ((SwitchCompat) view(R.id.newdraft_dealer_service)).setChecked(true);
        assertTrue(device.waitUntil(() -> visible(R.id.btn_process), 3000));

        tap(R.id.btn_process);
        // 503 is the id the test expects for the new draft; the wait also needs both shared
        // pictures attached to it.
        assertTrue(device.waitUntil(() -> server.draft(503) != null
                && server.draft(503).getAsJsonArray("attachments").size() == 2, 10000));
        JsonObject draft = server.draft(503);
        assertEquals("ZDM1ABCD0EF123456", draft.get("vin").getAsString());
        assertEquals("D100", draft.get("dealer").getAsString());
        assertEquals("mario.rossi", draft.get("email").getAsString());
        assertEquals(13000, draft.get("distance").getAsInt());
        assertEquals("km", draft.get("distance_unit").getAsString());
        assertEquals("Paolo Neri", draft.get("customer_name").getAsString());
        assertEquals("Oil leak at the clutch cover", draft.get("defects").getAsString());
        assertTrue(draft.get("flag_workshop").getAsBoolean());
        assertEquals("I", draft.get("status").getAsString());
        assertTrue(device.waitUntil(() -> "Draft 503 created".equals(snackbar()), 10000));

        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity_, 10000));
        RecyclerView list = loadedList();
        // The reloaded list must hold the new draft among its items.
        assertTrue(((TicketAdapter) list.getAdapter()).getItems().stream().anyMatch(
                item -> item instanceof TicketDraft && ((TicketDraft) item).getId() == 503));
        assertFalse(EventBus.getDefault().isRegistered(form));   // the closed form gets no distance checks
    }

    @Test
    public void refusedVinIsNotTakenAndNoMatchIsSaid() throws Exception {
        openForm();
        pickVin("ZDM9XY", "ZDM9XYZW1GH000777");
        // The server's refusal reason is shown after the Error prefix, while the vehicle and the
        // rest of the form stay hidden.
        assertTrue(device.waitUntil(() -> "Error: VIN blocked: vehicle under recall".equals(snackbar()), 10000));
        assertTrue(!visible(R.id.newdraft_vehicle_root));
        assertTrue(!visible(R.id.newdraft_form_continuation));

        // The error stays until OK is tapped; the next message then shows on its own
        tapText("OK");
        // The wait's result is not asserted; it only gives the dismissed message time to go.
        device.waitUntil(() -> snackbar() == null, 5000);
        // A VIN search with no matching vehicle brings the no-match message without any OK being
        // needed first.
        type(R.id.newdraft_vin_search, "XXXXXXX");
        assertTrue(device.waitUntil(() -> "No vehicle found for this VIN".equals(snackbar()), 10000));
    }

    @Test
    public void distanceBelowTheLastOneHidesCreateUntilCorrected() throws Exception {
        openForm();
        pickVin("ZDM1ABCD0E", "ZDM1ABCD0EF123456");
        tap(R.id.newdraft_dealer);
        tapText("D100 - Rossi moto");
        assertTrue(device.waitUntil(() -> visible(R.id.btn_process), 3000));
        // 100 is refused and 12500 is accepted, so the last recorded distance lies above 100 and
        // no higher than 12500.
        typeDistance("100");
        assertTrue(device.waitUntil(() -> snackbar() != null && snackbar().startsWith("Distance lower than the last recorded"), 5000));
        assertTrue(!visible(R.id.btn_process));
        typeDistance("12500");
        assertTrue(device.waitUntil(() -> visible(R.id.btn_process), 3000));
    }

    @Test
    public void singleDealerIsPresetAndItsPickerHidden() throws Exception {
        logIn("mario.rossi", "Officina1");
        loadedList();
        MatchcodesItemOptionExtended[] dealers = Youtech.matchcodes.get("dealer_info").getOptions();
        // Leaving only the second dealer in the shared matchcodes makes the form see a single
        // dealer.
        Youtech.matchcodes.get("dealer_info").setOptions(new MatchcodesItemOptionExtended[]{dealers[1]});
        tap(R.id.fab_gallery);
        // Answers the gallery request started by the gallery button with one picture as a
        // successful result.
        device.answer(android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryPicture("tank.png"))));
        tap(R.id.attachments_btn_create);
        pickVin("ZDMKLM", "ZDMKLMNO2JK246810");
        assertTrue(device.waitUntil(() -> visible(R.id.btn_process), 10000));
        assertTrue(!visible(R.id.newdraft_dealer_container));
        tap(R.id.btn_process);
        assertTrue(device.waitUntil(() -> server.draft(503) != null, 10000));
        // The saved draft carries that dealer's code although no dealer was picked.
        assertEquals(dealers[1].getCode(), server.draft(503).get("dealer").getAsString());
    }
}
