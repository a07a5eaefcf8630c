package com.valtarex.ndcs.youtech.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtarex.ndcs.youtech.android.services.HttpClient;
import com.valtarex.ndcs.youtech.stubs.Device;
import com.valtarex.ndcs.youtech.stubs.StubServer;

import de.greenrobot.event.EventBus;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Starts the stand-in servers and a device for each test, from a state where nobody is logged in.
 */
public abstract class AppTestSupport {
    protected StubServer server;
    protected Device device;

    @Before
    public void startServerAndDevice() throws Exception {
        Youtech.user = null;
        Youtech.username = null;
        Youtech.password = null;
        Youtech.authenticationToken = null;
        Youtech.matchcodes = null;
        Youtech.dealerCode = "123";
        // Activities of earlier tests stay registered on the process-wide bus
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // A snackbar still showing when an earlier test ended would hold back those of this one
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // The file provider keeps the folders of earlier tests, which each had their own
        java.lang.reflect.Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // Connections kept from the servers of earlier tests are dead
        HttpClient.getInstance().connectionPool().evictAll();
        server = StubServer.start();
        device = new Device();
    }

    /**
     * Ends the test only when the work it started is over: answers still on their way reach the app
     * now, and nothing of this test is handed to the main thread while the next one is set up.
     */
    @After
    public void stopServer() {
        device.waitUntil(() -> {
            if (!backgroundIdle()) {
                return false;
            }
            device.settle();   // what the last answers handed to the main thread may start more
            return backgroundIdle();
        }, 30000);
        server.stop();
    }

    /** No call to the servers, no thread of the app's background scheduler and no picture decoder works. */
    private static boolean backgroundIdle() {
        Dispatcher calls = HttpClient.getInstance().dispatcher();
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            return false;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only live threads are listed: a scheduler thread ends once its work is done
            if (thread.getName().startsWith("RxNewThreadScheduler")
                    || thread.getName().startsWith("glide-") && thread.getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    protected <T extends View> T view(int id) {
        return device.top().findViewById(id);
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void tap(int id) {
        view(id).performClick();
        device.settle();
    }

    /** The first visible view under root that shows the text. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row or button that shows the text, in the dialog on top or else the screen. */
    protected void tapText(String text) {
        device.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : device.top().getWindow().getDecorView();
        View view = withText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        device.settle();
    }

    /** The items of the showing list dialog. */
    protected static List<String> dialogItems() {
        List<String> items = new ArrayList<>();
        for (CharSequence item : ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    protected static <T> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the snackbar on the screen, or null. */
    protected String snackbar() {
        TextView text = view(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until the list of the main screen shows rows, and gives it. */
    protected RecyclerView loadedList() {
        RecyclerView list = view(R.id.tickets_recyclerview);
        device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        return list;
    }

    /** Taps a row of a list, as a finger would. */
    protected void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        device.settle();
    }

    /** Logs in and opens the row of the list, in the detail screen; gives its attachments grid. */
    protected RecyclerView openRow(int row) {
        logIn("mario.rossi", "Officina1");
        tapRow(loadedList(), row);
        RecyclerView grid = view(R.id.attachments_recyclerview);
        device.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 10000);
        return grid;
    }

    /** A picture in the device's gallery. */
    protected static File galleryPicture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Picks the file from the gallery through the detail screen's add-attachments button. */
    protected void addFromGallery(File file) {
        tap(R.id.detail_btn_more_attachments);
        tapText("Gallery");
        device.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Swipes the drawer open (its slide animation needs drawing, which this host does not do). */
    protected void openDrawer() {
        ((DrawerLayout) view(R.id.material_drawer_layout)).openDrawer(GravityCompat.START, false);
        device.settle();
    }

    /** Launches the app and logs in from the login screen. */
    protected Activity logIn(String username, String password) {
        device.launch();
        return logInHere(username, password);
    }

    /** Logs in from the login screen on top. */
    protected Activity logInHere(String username, String password) {
        type(R.id.username, username);
        type(R.id.password, password);
        tap(R.id.login_button);
        device.waitUntil(() -> device.top() instanceof MainActivity_, 10000);
        return device.top();
    }
}
