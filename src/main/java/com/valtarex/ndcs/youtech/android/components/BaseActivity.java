/*
 * Base class for the app's activities, giving them a no-op init hook and a helper that applies the
 * user's saved locale.
 */
package com.valtarex.ndcs.youtech.android.components;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.utils.SystemHelper;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * Runs once the views are bound; the generated subclasses call it.
     */
    protected void init() {
    }

    protected void initLocale() {
        SharedPreferences prefs = Youtech.getPrefs(Constants.PREFS_LOGIN);
        // Falls back to the device default in Locale.toString form, such as en_US, when no locale
        // is saved.
        String locale = prefs.getString(Constants.PREFS_LOGIN_LOCALE, Locale.getDefault().toString());
        SystemHelper.setLocale(BaseActivity.this, locale);
    }
}
