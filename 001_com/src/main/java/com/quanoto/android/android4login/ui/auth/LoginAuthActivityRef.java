/*
 * Follows the SDK's LoginAuthActivity through application-wide lifecycle callbacks and holds the
 * newest instance weakly, so dialogs can be shown over it. The callback stays registered until the
 * tracked instance is destroyed.
 */
package com.quanoto.android.android4login.ui.auth;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanoto.android.android4login.LoginApplication;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import java.lang.ref.WeakReference;

public class LoginAuthActivityRef implements Application.ActivityLifecycleCallbacks {
    private WeakReference<LoginAuthActivity> activityWeakReference;

    public void registerActivity() {
        LoginApplication.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void unRegisterActivity() {
        LoginApplication.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Returns null until a LoginAuthActivity has been created; after that instance is destroyed,
     * the reference is cleared and get() returns null.
     */
    public WeakReference<LoginAuthActivity> getActivityWeakReference() {
        return activityWeakReference;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each new LoginAuthActivity replaces any earlier reference.
        if (activity instanceof LoginAuthActivity) {
            activityWeakReference = new WeakReference<>((LoginAuthActivity) activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check ignores the destruction of any other activity. After unregistering,
        // later LoginAuthActivity instances are no longer tracked.
        if (activityWeakReference != null && activityWeakReference.get() != null && activityWeakReference.get() == activity) {
            activityWeakReference.clear();
            unRegisterActivity();
        }
    }
}
