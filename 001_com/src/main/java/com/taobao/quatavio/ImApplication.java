/*
 * Application subclass that logs its attachBaseContext and onCreate callbacks and starts the IM
 * SDK through IMInitHelper in onCreate, so the SDK is initialised once per process.
 */
package com.taobao.quatavio;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taobao.quatavio.im.IMInitHelper;

public class ImApplication extends Application {
    private final String TAG = "ImApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate");
        IMInitHelper.initSDK();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.v(TAG, "attachBaseContext");
    }
}
