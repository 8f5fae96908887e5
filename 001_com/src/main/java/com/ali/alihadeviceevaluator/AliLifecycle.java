/*
 * Counts started activities across the whole app to detect foreground and background changes.
 * register installs one shared instance and ignores a null application or a second call, logging
 * an error for the second. Each rise from zero to one started activity reports foreground to
 * AliHAHardware and calls onAppStarted on the given hardware. Each fall back to zero reports
 * background.
 */
package com.ali.alihadeviceevaluator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

class AliLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities currently started; zero means none is visible.
     */
    private int         startedCount = 0;

    private AliAIHardware hardware;


    private static  AliLifecycle        instance     = null;

    private AliLifecycle(AliAIHardware hardware) {
        this.hardware = hardware;
    }

    /*package**/
    static void register(Application application, AliAIHardware hardware) {
        if (application == null) {
            return;
        }
        if (instance != null) {
            // lifecycle can only register once
            Log.e("DeviceEvaluator", "register twice!!");
            return;
        }
        instance = new AliLifecycle(hardware);
        application.registerActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from 0 to 1 counts as entering the foreground. Moving between activities
        // does not refire it, because the next activity starts before the previous one stops.
        if (1 == startedCount) {
            AliHAHardware.getInstance().onForeground();

            // 启动app了
            hardware.onAppStarted();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            AliHAHardware.getInstance().onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
