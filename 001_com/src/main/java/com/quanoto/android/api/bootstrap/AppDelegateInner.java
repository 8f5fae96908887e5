package com.quanoto.android.api.bootstrap;

import android.app.Application;

/**
 * A delegate that is bound to the application and its options before attachBaseContext.
 */
public interface AppDelegateInner extends AppDelegate {

    void bindApp(Application application, Options options);
}
