/*
 * A content provider whose only job is its onCreate hook, which registers an AppForegroundListener
 * for activity lifecycle callbacks on the Application when Android creates the provider. It
 * exposes no data: every query, insert, update, delete and type call is a no-op that returns 0 or
 * null.
 */
package com.quanoto.android.megability_app_kit.utils;

import com.quanoto.android.miaojie_base_push_bundle.utils.AppForegroundListener;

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
        // Returning false reports a failed creation, and no listener is registered in that case.
        if (context == null) {
            return false;
        }

        // 获取 Application 实例
        Application application = (Application) context.getApplicationContext();

        // 在 Application 中注册 ActivityLifecycleCallbacks
        application.registerActivityLifecycleCallbacks(new AppForegroundListener());

        // This line runs once for each successful registration.
        Log.e("ActivityTracking", "APP ActivityTrackingProvider");

        return true;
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
    public Cursor query(
            Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
