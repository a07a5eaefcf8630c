/*
 * Drives the ticket detail screen against the test server. The first test opens ticket 100002 from
 * the list and checks its tabs, title and vehicle. It then taps the ticket's only attachment and
 * follows the download into the attachments cache and out as a chooser intent. The second test
 * adds a gallery picture and sends it. It checks in the server's request log that the ticket is
 * sent before the file is uploaded and linked, then reopens the ticket to see both attachments.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.valtarex.ndcs.youtech.android.components.detail.TicketDetailActivity_;
import com.valtarex.ndcs.youtech.android.utils.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailJobTest extends AppTestSupport {

    /**
     * Server-side id of the ticket in list row 1; server.ticket looks it up by this id, and
     * DetailRulesTest reuses it.
     */
    static final String TICKET = "5b0e7c1a-0d10-4f00-9a00-000000000002";

    @Test
    public void detailShowsSummaryVehicleAndOpensAnAttachment() throws Exception {
        RecyclerView grid = openRow(1);   // ticket 100002
        assertTrue(device.top() instanceof TicketDetailActivity_);
        TabLayout tabs = view(R.id.ticketdetail_tablayout);
        assertEquals("Summary", tabs.getTabAt(0).getText().toString());
        assertEquals("Attachments", tabs.getTabAt(1).getText().toString());
        assertEquals("Warranty request 100002", ((TextView) view(R.id.ticket_title)).getText().toString());
        // Waiting here first gives the lookup that fills the vehicle block time to finish before
        // the next line reads the VIN.
        assertTrue(device.waitUntil(() -> view(R.id.vehicle_container).getVisibility() == View.VISIBLE, 10000));
        assertEquals("ZDM1ABCD0EF654321", ((TextView) view(R.id.newdraft_vehicle_vin)).getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());

        tapRow(grid, 0);
        // The cached copy is named by the file id 1002 followed by the attachment's name, and its
        // bytes must equal what the server holds for that id.
        File cached = new File(SystemHelper.getAttachmentsCacheFolder(), "1002_tank.png.png");
        assertTrue(device.waitUntil(cached::exists, 10000));
        assertArrayEquals(server.file("1002"), Files.readAllBytes(cached.toPath()));
        // The last recorded activity request is the chooser; the file travels inside it as
        // EXTRA_INTENT, pointing at the app's file provider with the PNG type.
        Intent chooser = device.requests.get(device.requests.size() - 1).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent viewFile = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.valtarex.ndcs.youtech.android.fileprovider/attachments/1002_tank.png.png",
                viewFile.getData().toString());
        assertEquals("image/png", viewFile.getType());
    }

    @Test
    public void addedPictureIsSentAfterTheTicketLinkedAndShownWhenOpenedAgain() throws Exception {
        RecyclerView grid = openRow(1);   // ticket 100002
        addFromGallery(galleryPicture("brake.png"));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(device.waitUntil(() -> view(R.id.btn_process).getVisibility() == View.VISIBLE, 3000));

        tap(R.id.btn_process);
        // The send is done once the server ticket holds two attachments: the original one and the
        // new picture.
        assertTrue(device.waitUntil(() -> server.ticket(TICKET).getAsJsonArray("attachments").size() == 2, 10000));
        List<String> calls = server.requests();
        int sent = calls.indexOf("POST /youtech/v1/en-us/dealer/D100/tickets/sendTicketFromApp/" + TICKET);
        int uploaded = calls.indexOf("POST /ecm/proxy/servicerequests/upload");
        int linked = calls.indexOf("POST /youtech/v1/en-us/dealer/D100/tickets/sendAttachments/" + TICKET + "/i");
        // indexOf gives the first match or -1, so a missing call fails either 0 <= sent or one of
        // the comparisons; the request log is printed on failure.
        assertTrue(calls.toString(), 0 <= sent && sent < uploaded && uploaded < linked);
        JsonArray attachments = server.ticket(TICKET).getAsJsonArray("attachments");
        // Index 1 is the newly linked file, after the ticket's original attachment.
        String fileId = attachments.get(1).getAsJsonObject().get("objid").getAsString();
        assertEquals("image/png", server.fileInfo(fileId).get("mime_type").getAsString());

        // The updated message closes and the list comes back, reloaded
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity_, 10000));
        tapRow(loadedList(), 1);
        RecyclerView again = view(R.id.attachments_recyclerview);
        assertTrue(device.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2, 10000));
    }
}
