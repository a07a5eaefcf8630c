/*
 * Robolectric tests of how pictures enter a new draft: from the list's camera and gallery buttons,
 * and from images shared into the app by another app, which first asks for a login. The tests
 * answer the camera and gallery requests the app makes, as the user would, through takePicture and
 * pickedFromGallery. gridCount reads how many attachments the attachments screen lists.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valtarex.ndcs.youtech.android.components.attachments.AttachmentsActivity_;
import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;
import com.valtarex.ndcs.youtech.android.components.newdraft.NewDraftActivity_;
import com.valtarex.ndcs.youtech.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NewDraftJobTest extends AppTestSupport {

    /** The camera app: writes a picture where the request asks, and returns. */
    void takePicture() throws Exception {
        // The camera request is the latest one the device holds; the app must ask for
        // ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT uri.
        Device.Request request = device.requests.get(device.requests.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written under the app's external Pictures folder, using the uri's last
        // path segment as the file name, so it lies where the app asked; a black 80 by 60 JPEG is
        // enough.
        File file = new File(device.top().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The camera gives no data back, so the picture exists only as the file written above.
        device.answer(Activity.RESULT_OK, null);
    }

    /**
     * Builds a multi-pick gallery result: the first file opens the ClipData and each further file
     * is added as an item; at least one file must be given.
     */
    static Intent pickedFromGallery(File... files) {
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("picked", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        return data;
    }

    private int gridCount() {
        RecyclerView grid = view(R.id.attachments_recyclerview);
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void cameraAndGalleryOfTheListOpenTheAttachmentsScreen() throws Exception {
        logIn("mario.rossi", "Officina1");
        loadedList();
        tap(R.id.fab_camera);
        takePicture();
        assertTrue(device.top() instanceof AttachmentsActivity_);
        assertEquals(1, gridCount());

        device.back();
        assertTrue(device.top() instanceof MainActivity_);
        tap(R.id.fab_gallery);
        // Two files picked at once give two grid items.
        device.answer(Activity.RESULT_OK, pickedFromGallery(galleryPicture("a.png"), galleryPicture("b.png")));
        assertTrue(device.top() instanceof AttachmentsActivity_);
        assertEquals(2, gridCount());

        device.back();
        tap(R.id.fab_gallery);
        // A cancelled pick leaves the list screen on top.
        device.answer(Activity.RESULT_CANCELED, null);
        assertTrue(device.top() instanceof MainActivity_);

        // A device with no camera app: the camera button starts nothing
        shadowOf(device.top().getPackageManager()).removeActivity(
                new ComponentName("device." + MediaStore.ACTION_IMAGE_CAPTURE.toLowerCase(), "Main"));
        // With the camera component that Device registered removed, tapping the camera button must
        // add no request.
        int asked = device.requests.size();
        tap(R.id.fab_camera);
        assertEquals(asked, device.requests.size());
        assertTrue(device.top() instanceof MainActivity_);
    }

    @Test
    public void sharedPicturesAskForLoginThenMoreCanBeAddedAndCreateOpensTheForm() throws Exception {
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(Uri.fromFile(galleryPicture("front.png")));
        shared.add(Uri.fromFile(galleryPicture("side.png")));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .setClassName("com.valtarex.ndcs.youtech.android", AttachmentsActivity_.class.getName())
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        // The share names AttachmentsActivity_ explicitly; with nobody logged in, it lands on the
        // login screen first.
        device.open(share);
        assertTrue(device.top() instanceof LoginActivity_);
        logInHere("mario.rossi", "Officina1");
        assertTrue(device.waitUntil(() -> device.top() instanceof AttachmentsActivity_, 10000));
        assertEquals(2, gridCount());

        tap(R.id.attachments_btn_more_attachments);
        tapText("Gallery");
        // A single extra picture comes back as the intent's data rather than as ClipData.
        device.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryPicture("rear.png"))));
        assertEquals(3, gridCount());

        tap(R.id.attachments_btn_create);
        assertTrue(device.top() instanceof NewDraftActivity_);
        // The form's pager holds as many pages as the three attachments collected.
        assertEquals(3, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
    }
}
