/*
 * Checks rules of the detail screen: a failed vehicle lookup, the attachment size limit, zipping
 * of files that are not pictures, reuse of cached downloads, and linking attachments to a draft
 * instead of a ticket. Each test opens a row from the loaded list. Row 1 is the ticket stored as
 * DetailJobTest.TICKET and row 0 is draft 501. The outcome is checked on the screen, the server's
 * request log and its stored records.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtarex.ndcs.youtech.android.components.detail.TicketDetailActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest extends AppTestSupport {

    @Test
    public void failedVehicleLookupEndsItsLoadingAndTheSummaryStays() {
        logIn("mario.rossi", "Officina1");
        RecyclerView list = loadedList();
        // Stopping the server after the list has loaded makes the detail's vehicle lookup fail.
        // The test checks only that the vehicle block still appears and the detail stays on top.
        server.stop();   // the network is gone
        tapRow(list, 1);
        assertTrue(device.waitUntil(() -> view(R.id.vehicle_container).getVisibility() == View.VISIBLE, 10000));
        assertTrue(device.top() instanceof TicketDetailActivity_);
    }

    @Test
    public void fileOverTheSizeLimitIsRefusedByName() throws Exception {
        RecyclerView grid = openRow(1);
        File manual = new File(Environment.getExternalStorageDirectory(), "Download/manual.pdf");
        manual.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(manual, "rw")) {
            // setLength gives 3 * 1024 * 1024 = 3145728 bytes without writing any content.
            file.setLength(3 * 1024 * 1024);   // the limit is 2 MB
        }
        addFromGallery(manual);
        assertEquals("The file manual.pdf is too large", ShadowToast.getTextOfLatestToast());
        // The refused file is not added, so the grid still holds just the ticket's one attachment.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void fileOtherThanAPictureIsZippedForUpload() throws Exception {
        openRow(1);   // ticket 100002
        File report = new File(Environment.getExternalStorageDirectory(), "Download/report.pdf");
        report.getParentFile().mkdirs();
        Files.write(report.toPath(), "%PDF-1.4 workshop report".getBytes());
        addFromGallery(report);
        assertTrue(device.waitUntil(() -> view(R.id.btn_process).getVisibility() == View.VISIBLE, 3000));
        tap(R.id.btn_process);
        assertTrue(device.waitUntil(() -> server.ticket(DetailJobTest.TICKET).getAsJsonArray("attachments").size() == 2, 10000));
        String fileId = server.ticket(DetailJobTest.TICKET).getAsJsonArray("attachments").get(1).getAsJsonObject().get("objid").getAsString();
        // A non-picture is stored as application/zip, and its first entry keeps the shared file's
        // name.
        assertEquals("application/zip", server.fileInfo(fileId).get("mime_type").getAsString());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.file(fileId)))) {
            assertEquals("report.pdf", zip.getNextEntry().getName());
        }
    }

    @Test
    public void openingAFileTwiceUsesTheCachedCopy() {
        RecyclerView grid = openRow(1);
        tapRow(grid, 0);
        assertTrue(device.waitUntil(() -> device.requests.size() > 0
                && Intent.ACTION_CHOOSER.equals(device.requests.get(device.requests.size() - 1).intent.getAction()), 10000));
        // Counts the downloads after the first open so that the second open can be compared
        // against this count.
        int downloads = Collections.frequency(server.requests(), "GET /ecm/proxy/servicerequests/get");
        // Clearing the recorded requests means the chooser asserted below comes from the second
        // tap.
        device.requests.clear();
        tapRow(grid, 0);
        // The condition never holds, so this just lets 500 ms pass for any second download to show
        // up.
        device.waitUntil(() -> false, 500);
        assertEquals(Intent.ACTION_CHOOSER, device.requests.get(device.requests.size() - 1).intent.getAction());
        assertEquals(downloads, Collections.frequency(server.requests(), "GET /ecm/proxy/servicerequests/get"));
    }

    @Test
    public void pictureAddedToADraftIsLinkedToTheDraft() throws Exception {
        RecyclerView grid = openRow(0);   // draft 501
        addFromGallery(galleryPicture("clutch-plate.png"));
        assertTrue(device.waitUntil(() -> view(R.id.btn_process).getVisibility() == View.VISIBLE, 3000));
        tap(R.id.btn_process);
        assertTrue(device.waitUntil(() -> server.draft(501).getAsJsonArray("attachments").size() == 2, 10000));
        // Draft attachments go to the draft endpoint, and no ticket send happens.
        assertTrue(server.requests().contains("POST /youtech/v1/en-us/dealer/D100/tickets/draft/sendTicketDraftAttachments/501"));
        assertFalse(server.requests().toString().contains("sendTicketFromApp"));
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity_, 10000));
        // The detail's grid reference still reports both attachments after the list has come back.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
