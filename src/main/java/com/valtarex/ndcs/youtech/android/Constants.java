/*
 * Holds app-wide constants, implicitly public static final: intent extra and action names, the
 * preference file and its keys, request codes matched in onActivityResult, and a date pattern.
 */
package com.valtarex.ndcs.youtech.android;

public interface Constants {
    String INTENT_RELOAD = "intent_reload";
    String ACTION_CHANGE_LOCALE = "action_change_locale";

    String PREFS_LOGIN = "prefs_login";
    String PREFS_LOGIN_LOCALE = "prefs_login_locale";
    String PREFS_LOGIN_FILTER = "prefs_login_filter";

    int REQUEST_CODE_LOGIN = 1;
    int REQUEST_CODE_GALLERY = 2;
    int REQUEST_CODE_CAMERA = 3;
    int SNACKBAR_MAX_LINES = 8;

    int MAX_FILE_DIMENSION = 1280;

    /**
     * The quoted 'T' and 'Z' are literals, so this pattern writes no real zone offset.
     */
    String DATE_FORMAT_SERVICE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
}
