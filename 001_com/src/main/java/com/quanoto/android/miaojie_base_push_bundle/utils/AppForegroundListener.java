/*
 * Keeps foreground state in two public static fields: each resumed activity sets isAppInForeground
 * and becomes mActivity, and each pause clears only the flag. isChatPage works apart from these
 * fields, comparing the canonical name of IntimeRuntime's top activity with two chat screen
 * classes.
 */
package com.quanoto.android.miaojie_base_push_bundle.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanoto.android.runtime.environment.IntimeRuntime;

public class AppForegroundListener implements Application.ActivityLifecycleCallbacks {
    public static boolean isAppInForeground = false;
    public static Activity mActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        isAppInForeground = true; // Application is in the foreground.
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When the app moves between two of its activities, the flag reads false from the first
        // one's pause until the next one's resume.
        isAppInForeground = false; // Application runs in the background.
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static boolean isChatPage(){
        // getCanonicalName is null for anonymous and local classes, and the null check turns that
        // into false.
        String className= IntimeRuntime.getTopActivity().getClass().getCanonicalName();
        return className != null && (className.equals("com.quanoto.android.miaojie_im_bundle.ui.activity.ImConversationActivity") || className.equals("com.quanoto.android.miaojie_im_bundle.ui.activity.ImC2CChatActivity"));
    }

}
