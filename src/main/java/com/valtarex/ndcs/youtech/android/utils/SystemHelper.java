package com.valtarex.ndcs.youtech.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class SystemHelper {

    /**
     * Check if method calling the Intent should proceed (true) or not (false)
     *
     * @param context Context
     * @param intent  Intent
     * @return boolean
     */
    public static boolean checkIntent(Context context, Intent intent) {
        // False when no installed activity can handle the intent; starting it anyway would throw
        // ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Hide the software keyboard if active
     *
     * @param activity Activity
     */
    public static void hideKeyboard(Activity activity) {
        final View view = activity.getCurrentFocus();
        if (view != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Restart the app
     *
     * @param context Context
     * @param action  The intent action
     */
    public static void restartApp(Context context, String action) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP drops activities above the launcher one, so the back stack does not return to
        // pre-restart screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (action != null)
            intent.setAction(action);
        context.startActivity(intent);
    }

    /**
     * Change application locale
     *
     * @param context Context
     * @param lang    The new locale
     */
    public static void setLocale(Context context, String lang) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Only the first two underscore-separated parts are used: "it_IT" becomes Locale("it",
        // "IT"), while "it" alone becomes a language-only locale.
        if (lang.contains("_"))
            configuration.locale = new Locale(lang.split("_")[0], lang.split("_")[1]);
        else
            configuration.locale = new Locale(lang);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Copy a text to clipboard
     *
     * @param context Context
     * @param text    String
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Get root view of the layout
     *
     * @param view View
     */
    public static View getRootView(View view) {
        // Prefers the content frame, so messages attach inside the layout. It falls back to the
        // window root when there is no content frame.
        View rootView = view.getRootView().findViewById(android.R.id.content);
        return rootView != null ? rootView : view.getRootView();
    }

    /**
     * Get cache folder of the app
     *
     * @return File
     */
    public static File getAttachmentsCacheFolder() throws IOException {
        // Lives under the app cache dir, so the system may clear it. It is recreated on each call
        // if missing.
        final File attachments = new File(Youtech.getAppContext().getCacheDir(), "attachments");
        if(!attachments.exists())
            attachments.mkdirs();
        return attachments;
    }

    /**
     * Get folder where to store attachments taken with the camera
     *
     * @return File
     */
    public static File getAttachmentsFromCameraFolder() throws IOException {
        // Uses app-specific external storage, which is removed with the app and needs no storage
        // permission.
        return Youtech.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Share a file with another app
     *
     * @param fileWithPath File to share
     * @param mimeType     Mime type of the file to share
     * @param view         View used to show error messages
     */
    public static void shareFile(final File fileWithPath, String mimeType, View view) {
        final Context context = Youtech.getAppContext();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared in the manifest. A file outside its
        // configured paths makes this call throw, and it is outside the try below.
        shareIntent.setDataAndType(FileProvider.getUriForFile(context, "com.valtarex.ndcs.youtech.android.fileprovider", fileWithPath), mimeType);
        // NEW_TASK is required because the application context, not an activity, starts the
        // intent.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                    Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.mobile_open_file_with));
                    // The chooser is a separate intent and needs NEW_TASK set again.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooser);
                } else
                    MessageHelper.message(view, new Exception(context.getString(R.string.mobile_no_application_can_handle_this_action)));
            } catch (ActivityNotFoundException ex) {
                MessageHelper.message(view, new Exception(context.getString(R.string.mobile_no_application_can_handle_this_action)));
                ex.printStackTrace();
            } catch (Exception e) {
                MessageHelper.message(view, e);
                e.printStackTrace();
            }
        } else {
            if (checkIntent(context, shareIntent))
                context.startActivity(shareIntent);
            else
                MessageHelper.message(view, new Exception(context.getString(R.string.mobile_no_application_can_handle_this_action)));
        }
    }

    /**
     * Get mime type of the file at the Uri provided
     *
     * @param uri Uri
     * @return String
     */
    public static String getMimeTypeFromUri(Uri uri) {
        // Example: "/docs/report.pdf" gives "pdf" and then "application/pdf". Paths without a
        // usable extension fall back to the content resolver, and the result can still be null.
        final String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null)
            mimeType = Youtech.getAppContext().getContentResolver().getType(uri);
        return mimeType;
    }

    /**
     * Get mime type of the file at path
     *
     * @param path String
     * @return String
     */
    public static String getMimeTypeFromPath(String path) {
        return getMimeTypeFromUri(Uri.parse(path));
    }
}
