/*
 * Builds the navigation drawer for an activity. It has an account header showing the logged-in
 * user's id with the logo, and two non-selectable items for choosing a language and for logging
 * out. A sticky footer shows the app name with its version, the device model and the Android
 * release. Tapping the footer copies those three values to the clipboard. Choosing a language
 * saves the locale code in login preferences, applies it and restarts the app.
 */
package com.valtarex.ndcs.youtech.android.components.drawer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.utils.Misc;
import com.valtarex.ndcs.youtech.android.utils.SystemHelper;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Initializes DrawerBuilder
 */
public class DrawerComponent {
  private static final String APP_VERSION = "v.1.2.11";

  /**
   * buildHeader reads Youtech.user, so this must be called only after login has set it.
   */
  public static Drawer init(final Activity activity, Toolbar toolbar) {
    return new DrawerBuilder().withActivity(activity).withToolbar(toolbar)
        .withAccountHeader(buildHeader(activity))
        .addDrawerItems(buildDrawerItems(activity))
        .withSelectedItem(-1)
        .withHeaderPadding(false)
        .withStickyFooter(buildFooter(activity))
        .withStickyFooterDivider(false)
        .withStickyFooterShadow(false)
        .build();
  }

  private static ViewGroup buildFooter(final Activity activity) {
    ViewGroup footer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.drawer_footer, null);
    final String appVersion = activity.getString(R.string.mobile_app_name) + " " + APP_VERSION;
    ((TextView) footer.findViewById(R.id.drawer_footer_app_version)).setText(appVersion);
    final String device = Build.MODEL;
    ((TextView) footer.findViewById(R.id.drawer_footer_device)).setText(device);
    final String os = "Android " + Build.VERSION.RELEASE;
    ((TextView) footer.findViewById(R.id.drawer_footer_os)).setText(os);
    footer.findViewById(R.id.drawer_footer_clipboard).setOnClickListener(v -> {
      // The copied text is the three footer strings joined by newlines: app name and version, then
      // the model, then "Android" with the release.
      SystemHelper.copyToClipboard(activity, appVersion + "\n" + device + "\n" + os);
      Toast.makeText(activity, R.string.mobile_informations_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    });
    return footer;
  }


  private static AccountHeader buildHeader(final Activity activity) {
    return new AccountHeaderBuilder().withActivity(activity)
        .addProfiles(new ProfileDrawerItem().withName(Youtech.user.getId())
            .withIcon(activity.getResources().getDrawable(R.drawable.ic_logo_ducati))).withSelectionListEnabledForSingleProfile(false)
        .withHeaderBackground(R.color.colorPrimary)
        .build();
  }

  private static BaseDrawerItem[] buildDrawerItems(final Activity activity) {
    List<DrawerItem> itemList = new ArrayList<>();

    DrawerItem selectLanguage = new DrawerItem(R.string.languages_select_language, R.drawable.ic_flag_white_24dp);
    // Returning false leaves the click unconsumed, so the drawer goes on with its default
    // handling.
    selectLanguage.withOnDrawerItemClickListener((view, i, iDrawerItem) -> {
      changeLocale(activity);
      return false;
    });
    itemList.add(selectLanguage);

    DrawerItem logout = new DrawerItem(R.string.mobile_logout, R.drawable.ic_exit_to_app_white_24dp);
    logout.withOnDrawerItemClickListener((view, i, iDrawerItem) -> {
      Misc.logout(activity);
      return false;
    });
    itemList.add(logout);
    // List order is drawer order: language first, then logout.
    return itemList.toArray(new DrawerItem[itemList.size()]);
  }

  private static void changeLocale(final Activity activity) {
    // locales_code is read alongside the displayed locales array; index which picks the code for
    // the same row, so both arrays must keep the same length and order.
    final String[] locales = activity.getResources().getStringArray(R.array.locales_code);

    new MaterialDialog.Builder(activity).title(R.string.languages_select_language).items(R.array.locales)
        .itemsCallback((dialog, itemView, which, text) -> {
          SharedPreferences prefs = Youtech.getPrefs(Constants.PREFS_LOGIN);
          // The choice is saved before the restart so that it outlives it.
          prefs.edit().putString(Constants.PREFS_LOGIN_LOCALE, locales[which]).apply();
          SystemHelper.setLocale(activity, locales[which]);
          SystemHelper.restartApp(activity, Constants.ACTION_CHANGE_LOCALE);
        }).show();
  }
}
