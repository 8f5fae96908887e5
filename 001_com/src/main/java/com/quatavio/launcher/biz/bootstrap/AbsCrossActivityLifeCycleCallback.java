/*
 * Adapter whose lifecycle callbacks are all empty, so the anonymous subclasses in the delegates
 * override only the events they need, such as onCreated or onStarted.
 */
package com.quatavio.launcher.biz.bootstrap;

import android.app.Activity;

import com.taobao.android.lifecycle.PanguApplication;

abstract class AbsCrossActivityLifeCycleCallback implements PanguApplication.CrossActivityLifecycleCallback {

    @Override
    public void onCreated(Activity activity) {}

    @Override
    public void onStarted(Activity activity) {}

    @Override
    public void onStopped(Activity activity) {}

    @Override
    public void onDestroyed(Activity activity) {}
}
