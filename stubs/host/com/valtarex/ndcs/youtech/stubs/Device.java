// Stand-in for the Android device around the app, for tests and the start; not part of the app.
// Under Robolectric it does what the system does between activities: starts the activities the
// app asks for, stacks them, pauses and resumes them, hands results back to the caller, honours
// CLEAR_TOP, and keeps the requests meant for other apps (camera, gallery, viewer, permission
// dialog) so that a test can answer them as the user would.
package com.valtarex.ndcs.youtech.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Device {

    /** An activity on the stack, with who started it for a result. */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final ShadowActivity.IntentForResult request;

        Entry(ActivityController<? extends Activity> controller, Entry caller,
              ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    /** A request to another app, answered with {@link #answer}. */
    public static class Request {
        public final Intent intent;
        public final int requestCode;
        final Entry caller;

        Request(Intent intent, int requestCode, Entry caller) {
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    public final List<Request> requests = new ArrayList<>();

    public Device() {
        // The other apps of the device: a camera, a gallery and a file viewer
        String[][] apps = {{MediaStore.ACTION_IMAGE_CAPTURE, null}, {Intent.ACTION_GET_CONTENT, "*/*"},
                {Intent.ACTION_VIEW, "*/*"}};
        for (String[] app : apps) {
            ComponentName component = new ComponentName("device." + app[0].toLowerCase(), "Main");
            IntentFilter filter = new IntentFilter(app[0]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_OPENABLE);
            if (app[1] != null) {
                try {
                    filter.addDataType(app[1]);
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(application.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(application.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media store as it serves an app that targets API 28: it takes the rows the app
     * inserts, file paths (_data) included.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        public final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // This always gives null, where the device's media store answers a query with a cursor
            // over its rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is known for any uri here; the device's media store reports one for its
            // items.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete, like update below, changes nothing and reports zero rows, unlike the
            // device's store, which acts on the matching rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the launcher icon. */
    public Activity launch() {
        start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()), null, null);
        settle();
        return top();
    }

    /** Another app hands the intent to this app. */
    public Activity open(Intent intent) {
        start(intent, null, null);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The user presses back. */
    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Answers the latest request to another app, as that app would. */
    public void answer(int resultCode, Intent data) {
        Request request = requests.remove(requests.size() - 1);
        if (request.caller != null && request.requestCode >= 0) {
            shadowOf(request.caller.controller.get()).receiveResult(request.intent, resultCode, data);
        }
        settle();
    }

    /** Runs the main thread, with time passing, until nothing is left to do now. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (!followStartedActivities() && !removeFinishedActivities()) {
                return;
            }
        }
    }

    /** Lets the app work, answers from the servers included, until the condition holds. */
    public boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        settle();
        return condition.getAsBoolean();
    }

    private boolean followStartedActivities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        // Robolectric keeps the newest first
        while ((next = shadowOf(application).getNextStartedActivityForResult()) != null) {
            started.add(next);
        }
        Collections.reverse(started);
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        for (ShadowActivity.IntentForResult request : started) {
            ComponentName component = request.intent.getComponent();
            if (component != null && component.getPackageName().equals(application.getPackageName())) {
                start(request.intent, caller, request);
            } else {
                // Any start whose component is outside this package, implicit intents included, is
                // only recorded, and the caller stays resumed. On a device, an implicit intent may
                // resolve to this app's own activity, and the caller is paused while the other app
                // shows.
                requests.add(new Request(request.intent, request.requestCode, caller));
            }
        }
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Entry caller, ShadowActivity.IntentForResult request) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // FLAG_ACTIVITY_SINGLE_TOP is not read here, so the match and everything above it are
        // always destroyed and rebuilt; with that flag, the system hands the intent to the
        // existing instance's onNewIntent.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass() == type) {
                    while (stack.size() > i) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller;
            if (!below.get().isFinishing()) {
                // The activity below is always stopped, whereas the system leaves it only paused
                // under a translucent activity.
                below.pause().stop();
            }
        }
        Entry entry = new Entry(Robolectric.buildActivity(type, intent), caller, request);
        stack.add(entry);
        entry.controller.setup();
    }

    private boolean removeFinishedActivities() {
        boolean removed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.controller.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            destroy(entry);
            removed = true;
            if (entry.caller != null && entry.request != null && entry.request.requestCode >= 0
                    && stack.contains(entry.caller)) {
                ShadowActivity finished = shadowOf(entry.controller.get());
                // The result reaches the caller while it is still stopped, before restart() and
                // resume(); on a device, onActivityResult comes once the caller has started again,
                // just before onResume.
                shadowOf(entry.caller.controller.get()).receiveResult(entry.request.intent,
                        finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
        }
        return removed;
    }

    private void destroy(Entry entry) {
        ActivityController<? extends Activity> controller = entry.controller;
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            controller.destroy();
        }
    }

    /** The visible views of the top window: a showing dialog, else the top activity. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog over ").append(top().getClass().getSimpleName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 1, out);
        } else if (top() != null) {
            out.append(top().getClass().getSimpleName()).append('\n');
            dump(top().getWindow().getDecorView(), 1, out);
        }
        return out.toString();
    }

    private void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) line.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null && text.getText().length() == 0) line.append(" hint=\"").append(text.getHint()).append('"');
            if (text.getError() != null) line.append(" error=\"").append(text.getError()).append('"');
        }
        if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        if (!view.isEnabled()) line.append(" [disabled]");
        boolean group = view instanceof ViewGroup;
        if (line.length() > 0 || !group) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(line).append('\n');
        }
        if (group) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dump(viewGroup.getChildAt(i), line.length() > 0 || !group ? depth + 1 : depth, out);
            }
        }
    }
}
