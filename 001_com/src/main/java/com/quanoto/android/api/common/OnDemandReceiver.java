package com.quanoto.android.api.common;

import android.app.Activity;
import android.content.Context;

/**
 * The app's lifecycle events, each of which a scheduler turns into a stage of start-up tasks.
 */
public interface OnDemandReceiver {

    void onAppAttach(Context context);

    void onAppCreated(Context context);

    void onFirstActivityCreated(Activity activity);

    void onFirstActivityStarted(Activity activity);

    void onFirstActivityStopped(Activity activity);

    void onFirstActivityDestroyed(Activity activity);

    /** The app was started through a link (activity may be null). */
    void onSchemaWaked(Activity activity);

    /** The app was started through a push message's link. */
    void onSchemaPushWaked(Activity activity);

    void onForeground(Activity activity);

    void onBackground(Activity activity);

    /** The first screen is up and the main thread has come to rest. */
    void onBootFinished();

    void onHomeFinished();

    void onIdle();

    /** The first login after the boot finished. */
    void onColdLogin();

    void onLogin();

    void onLogout();
}
