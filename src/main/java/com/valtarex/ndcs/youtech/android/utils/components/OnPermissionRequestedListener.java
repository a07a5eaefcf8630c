package com.valtarex.ndcs.youtech.android.utils.components;

/**
 * Called once a requested permission is held.
 */
public interface OnPermissionRequestedListener {
    void onPermissionGranted();
}
