/*
 * Logs under a fixed tag when the Application receives its base context and when it is created,
 * each after the superclass version runs.
 */
package com.taobao.shoppingstreets;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class LeaguerApplication extends Application {
    private final String TAG = "LeaguerApplication";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"onCreate");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG,"attachBaseContext");
    }
}
