/*
 * Asks for runtime permissions before running a caller's action, with two paths split by API
 * level. From API 33 it checks the camera permission and the three media read permissions
 * together, and if any is missing it requests all four as one batch under a fixed request code.
 * Below that it handles only the single permission passed in: it shows the rationale in a Snackbar
 * when Android says one is due, then asks through RxPermissions. The listener runs only when the
 * permission is already held or RxPermissions reports a grant, and a denial is shown in a Snackbar
 * on the given view.
 */
package com.valtarex.ndcs.youtech.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.utils.components.OnPermissionRequestedListener;
import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions.RxPermissions;

public class PermissionsHelper {

    /**
     * Request code for the batched media request; the result goes to the activity's
     * onRequestPermissionsResult, not to the listener.
     */
    private static final int REQUEST_CODE_MEDIA_PERMISSIONS = 101;

    public static void requestPermission(Activity activity, String permission, int rationale, View view, final OnPermissionRequestedListener callback) {
        // On API 33 and above the permission and rationale arguments are not used. If all four
        // permissions are already held, the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}, REQUEST_CODE_MEDIA_PERMISSIONS);
            } else if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            // Permission was not already granted
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {

                // Permission was requested, but user denied it (at least, once)
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // The indefinite Snackbar stays until the user taps OK, and only that tap
                    // starts the request.
                    Snackbar.make(view, rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.index_ok, v -> requestPermissionExecute(activity, permission, callback, view)).show();

                    // Permission never asked before
                } else {
                    requestPermissionExecute(activity, permission, callback, view);
                }
                // Permission was already granted, execute the callback
            } else if (callback != null) {
                callback.onPermissionGranted();
            }
        }
    }

    private static void requestPermissionExecute(Activity activity, String permission, OnPermissionRequestedListener callback, View view) {
        // RxPermissions emits whether the permission was granted; on denial the message ends with
        // the raw permission string, such as android.permission.CAMERA.
        RxPermissions.getInstance(activity).request(permission).subscribe(granted -> {
            if (granted) {
                if (callback != null)
                    callback.onPermissionGranted();
            }
            // Permission was denied/revoked
            else {
                final String feedback = activity.getString(R.string.mobile_permission_not_granted) + ": " + permission;
                Snackbar.make(view, feedback, Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
