/*
 * Uses a ContentProvider only for its startup hook. Android creates providers when the app process
 * starts, so onCreate registers the two live routes as login-required, calls
 * registerLiveLicenseSDK and installs activity lifecycle callbacks. Those callbacks keep the three
 * public static counters and flags current. When the number of started activities drops from
 * positive to zero, they call hideALiveVideo, and every resume calls recoveryhangUpLive. The data
 * methods serve nothing and return null or zero.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.android.modular_framework.processors.LoginCheckerProcessor;
import com.quanoto.intime.window.AliveVideoWindowService;

/**
 * 直播model的页面管理
 */
public class LiveActivityProvider extends ContentProvider {
    /**
     * 页面前后台标志
     */
    public static boolean isForeground = false;
    /**
     * 当前已启动且未停止的页面数
     */
    public static int appCount = 0;
    /**
     * 累计启动过的页面数
     */
    public static int activityCount = 0;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            // With no context nothing can be registered, so creation reports failure.
            return false;
        }
        // Lifecycle callbacks are registered on the Application, so the application context is
        // cast to it.
        Application application = (Application) context.getApplicationContext();
        LoginCheckerProcessor.registerLoginRequiredPage("miaojie://live/audience");
        LoginCheckerProcessor.registerLoginRequiredPage("miaojie://live/anchor");
        LiveManager.getInstance().registerLiveLicenseSDK();
        //监听页面的生命周期
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

                if (appCount == 0) {//APP前台
                }

                // Counts every start. Together with the decrement on stop, appCount reaches zero
                // only when no activity is started. For example, A starts (1), B starts (2), A
                // stops (1), then B stops (0).
                appCount += 1;
                // Never decremented here, so it only grows over the process lifetime.
                activityCount+=1;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Runs on every resume of any activity, not only when the app returns from
                // background.
                AliveVideoWindowService.getInstance().recoveryhangUpLive();
                isForeground = true;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // When switching activities, the old one's pause comes before the new one's
                // resume, so the flag can briefly read false.
                isForeground = false;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // previousCount separates a real drop to zero from a stop that arrives while the
                // count is already zero, so hideALiveVideo runs once per transition, and the guard
                // keeps appCount from going negative.
                int previousCount = appCount;
                if (appCount > 0) {
                    appCount -= 1;
                }
                if (previousCount > 0 && appCount == 0) {//APP后台
                    AliveVideoWindowService.getInstance().hideALiveVideo();
                }

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        // No data is served; the provider exists only for its onCreate side effects.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
