package com.quanoto.android.api.bootstrap;

import android.content.Context;

/**
 * What the Application hands its start to: called from its attachBaseContext and onCreate.
 */
public interface AppDelegate {

    void attachBaseContext(Context baseContext);

    void onCreate();
}
