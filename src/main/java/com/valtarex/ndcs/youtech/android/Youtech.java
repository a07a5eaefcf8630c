/*
 * Application class that sets up LeakCanary and ACRA on startup and keeps process-wide static
 * state: the app context, the logged-in user, credentials, a token, a dealer code and the
 * matchcodes. Other classes read these statics directly; for example, MainActivity checks user and
 * AttachmentsActivity checks matchcodes.
 */
package com.valtarex.ndcs.youtech.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import com.valtarex.ndcs.youtech.android.services.list.models.Matchcodes;
import com.valtarex.ndcs.youtech.android.services.login.User;
import com.squareup.leakcanary.LeakCanary;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(mailTo = "crash@reports.example",
        mode = ReportingInteractionMode.TOAST,
        forceCloseDialogAfterToast = false,
        resToastText = R.string.mobile_crash_message)
public class Youtech extends MultiDexApplication {

    private static Context mContext;
    public static User user;

    public static String username;
    public static String password;
    public static String authenticationToken;
    public static String dealerCode = "123";

    public static Matchcodes matchcodes;

    @Override
    public void onCreate() {
        super.onCreate();

        // In LeakCanary's separate analyzer process the app skips all further setup, so mContext
        // stays null there.
        if (LeakCanary.isInAnalyzerProcess(this))
            return;

        LeakCanary.install(this);

        mContext = getApplicationContext();
        initAcra(this);
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static SharedPreferences getPrefs(String preferenceId) {
        // MODE_PRIVATE limits the file to this app; this requires onCreate to have already set
        // mContext.
        return getAppContext().getSharedPreferences(preferenceId, Context.MODE_PRIVATE);
    }

    private void initAcra(Application application) {
        new InitAcraTask(this, application).execute();
    }


}
