/*
 * Uses a ContentProvider purely as a startup hook: the system creates providers when the app
 * process starts, before any activity, and onCreate then registers an AppForegroundListener on the
 * Application. getCurrentActivityName reads the activity that listener last stored. The data
 * methods all return null or 0.
 */
package com.quanoto.android.miaojie_base_push_bundle.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ActivityTrackingProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // With no context nothing is registered and false is returned.
        if (context != null) {
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new AppForegroundListener());
            Log.e("ActivityTracking", "Push ActivityTrackingProvider");
            return true;
        }
        return false;
    }

    // Method to get the current Activity name
    public static String getCurrentActivityName() {
        // Returns null until an activity has been resumed.
        Activity currentActivity = AppForegroundListener.mActivity;
        if (currentActivity != null) {
            // Gives the class of the last resumed activity, which stays set after that activity
            // pauses because the listener assigns it only on resume.
            return currentActivity.getComponentName().getClassName();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
