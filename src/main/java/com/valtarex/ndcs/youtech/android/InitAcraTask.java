/*
 * An AsyncTask that calls ACRA.init for the given Application on a background thread, started from
 * Youtech.onCreate, and yields no result.
 */
package com.valtarex.ndcs.youtech.android;

import android.app.Application;
import android.os.AsyncTask;

import org.acra.ACRA;

class InitAcraTask extends AsyncTask<Void, Void, Void> {
    final Youtech youtech;
    final Application application;

    InitAcraTask(Youtech youtech, Application application) {
        this.youtech = youtech;
        this.application = application;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        ACRA.init(application);
        return null;
    }
}
