/*
 * Checks the navigation drawer after login: the account name in its header, copying the footer's
 * version and device text to the clipboard, changing the language, and logging out. The language
 * choice is stored in the login preferences, and the app restarts on the login screen. Logout
 * clears those preferences, the user and token, and the cached and camera files before the login
 * screen returns.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;
import com.valtarex.ndcs.youtech.android.utils.Misc;
import com.valtarex.ndcs.youtech.android.utils.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest extends AppTestSupport {

    @Test
    public void drawerShowsTheUserChangesLanguageAndCopiesTheFooter() {
        logIn("mario.rossi", "Officina1");
        loadedList();
        openDrawer();
        assertEquals("mario.rossi", ((TextView) view(R.id.material_drawer_account_header_name)).getText().toString());

        // Footer: version, device and OS, copied to the clipboard
        String info = "Youtech v.1.2.11\n" + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE;
        tapText("Copy");
        ClipboardManager clipboard = (ClipboardManager) device.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Information copied to the clipboard", ShadowToast.getTextOfLatestToast());

        // Language: saved, and the app restarts on the login screen
        tapText("Select language");
        assertEquals(Arrays.asList("English", "Italiano", "Deutsch", "Français", "Español"), dialogItems());
        tapText("Italiano");
        // Choosing Italiano stores it_IT, and Misc.getLanguage then gives the lowercase hyphenated
        // it-it, which still holds after logging in again.
        assertEquals("it_IT", Youtech.getPrefs(Constants.PREFS_LOGIN).getString(Constants.PREFS_LOGIN_LOCALE, null));
        assertTrue(device.top() instanceof LoginActivity_);
        assertEquals("it-it", Misc.getLanguage());
        logInHere("mario.rossi", "Officina1");
        assertTrue(device.top() instanceof MainActivity_);
        assertEquals("it-it", Misc.getLanguage());
    }

    @Test
    public void logoutForgetsTheUserAndTheFilesAndRestarts() throws Exception {
        device.launch();
        ((androidx.appcompat.widget.SwitchCompat) view(R.id.login_remember_me)).setChecked(true);
        logInHere("mario.rossi", "Officina1");
        loadedList();
        // One file goes in the attachments cache and one in the camera folder, and logout must
        // delete both.
        File cached = new File(SystemHelper.getAttachmentsCacheFolder(), "1001_notes.txt");
        assertTrue(cached.createNewFile());
        File picture = new File(SystemHelper.getAttachmentsFromCameraFolder(), "YOUTECH_1.jpg");
        assertTrue(picture.createNewFile());

        openDrawer();
        tapText("Logout");
        assertTrue(Youtech.getPrefs(Constants.PREFS_LOGIN).getAll().isEmpty());
        assertNull(Youtech.user);
        assertNull(Youtech.authenticationToken);
        assertFalse(cached.exists());
        assertFalse(picture.exists());
        // The condition never holds, so this waits the full second for the restart to reach the
        // login screen.
        device.waitUntil(() -> false, 1000);
        assertTrue(device.top() instanceof LoginActivity_);
        // The username field is empty because the remembered login was erased.
        assertEquals("", ((android.widget.EditText) view(R.id.username)).getText().toString());
    }
}
