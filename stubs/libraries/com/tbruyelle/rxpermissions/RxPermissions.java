// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions), which no registry here
// serves. Not part of the app: it is compiled with it in the library's place, with only the
// members the app calls.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * Asks for the permissions, then emits, when subscribed, whether all of them are held.
     */
    public Observable<Boolean> request(String... permissions) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        }
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
