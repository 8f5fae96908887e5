/*
 * Tracks the app's foreground state and its most recently resumed activity by registering activity
 * lifecycle callbacks when the provider is created, which Android does as the process starts. Both
 * values live in static fields shared by the whole process. Each resume sets the flag true and
 * each pause sets it false. After either change the flag is pushed to QTManager as the global
 * property "isbg". The provider serves no data: its query, insert, update, delete and getType
 * methods return null or 0.
 */
package com.quanoto.android.megability_ut_kit.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.quanoto.android.megability_qt.QTManager;

import java.util.HashMap;

public class ActivityTrackingProvider extends ContentProvider {

    private static Activity currentActivity;
    public static boolean isAppInForeground = false;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Without a context no callbacks can be registered, so creation reports failure.
        if (context == null) {
            return false;
        }


        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Moving between activities pauses the old one before resuming the new one, so the
                // property goes briefly to "0" and then back to "1".
                currentActivity = activity; // Update current activity
                isAppInForeground = true;
                changeAppISBgGlobalProperty(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isAppInForeground = false;
                changeAppISBgGlobalProperty(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Log.e("ActivityTracking", "UT ActivityTrackingProvider");
        return true;
    }

    public static String getCurrentActivityName() {
        // currentActivity is never cleared on pause or destroy. This returns the last resumed
        // activity's class name even after it has left the screen, and null only before the first
        // resume.
        if (currentActivity != null) {
            return currentActivity.getComponentName().getClassName();
        }
        return null;
    }

    private void changeAppISBgGlobalProperty(Context context) {
        HashMap<String, Object> newflags = new HashMap<>();
        // The value is "1" while isAppInForeground is true and "0" otherwise, and the map holds
        // only this key.
        newflags.put("isbg", isAppInForeground ? "1" : "0");
        QTManager.getInstance().registerGlobalProperty(context, newflags);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
