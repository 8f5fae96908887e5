/*
 * Sends a device report only when a marker built from a fixed prefix and a digest differs from the
 * one stored under the same key in private shared preferences. On a mismatch, an AsyncTask builds
 * the report, sends it and then stores the new marker.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.taobao.taopai.tracking.Tracker;

import java.util.Objects;
import java.util.concurrent.Callable;

public class DeviceReportSupport
{
    private static final String SHARED_PREFERENCES_PATH = "tixel-device-report";

    static void sendReportIfChangedAsync(Context context, final Tracker tracker, final String key, final Callable<String> creator)
    {
        // Defaults the digest to the build's incremental version, so reports are resent after a
        // system update.
        sendReportIfChangedAsync(context, tracker, key, Build.VERSION.INCREMENTAL, creator);
    }

    static void sendReportIfChangedAsync(Context context, final Tracker tracker, final String key, String digest, final Callable<String> creator)
    {
        Context application = context.getApplicationContext();
        final SharedPreferences sp = application.getSharedPreferences(SHARED_PREFERENCES_PATH, Context.MODE_PRIVATE);
        final String previous = sp.getString(key, null);
        // Changing either the prefix or the digest makes every stored marker stale and triggers a
        // resend.
        final String current = "6.16.3.39-SNAPSHOT|" + digest;

        if (!Objects.equals(previous, current)) {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... voids)
                {
                    try {
                        String report = creator.call();
                        tracker.sendDeviceReport(key, report);
                        // Stored only after a successful send. If creating or sending throws, the
                        // error goes to the tracker and the old marker stays, so the next call
                        // tries again.
                        sp.edit().putString(key, current).apply();
                    } catch (Throwable e) {
                        tracker.sendError(e);
                    }
                    return null;
                }
            }.execute();
        }
    }
}
