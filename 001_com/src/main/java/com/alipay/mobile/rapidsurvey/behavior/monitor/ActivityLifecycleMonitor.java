/*
 * Bridges Android activity lifecycle callbacks into the behavior engine. start registers this
 * instance with the application obtained from ColumbusService. From then on, every lifecycle
 * callback for any activity in the process is logged and handed to the BehaviorEngine singleton
 * with the same arguments. stop unregisters it, so events flow only between a start and the
 * matching stop.
 */
package com.alipay.mobile.rapidsurvey.behavior.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.IBehaviorMonitor;

/**
 * Activity生命周期管理回调
 */
public class ActivityLifecycleMonitor implements IBehaviorMonitor, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "[Questionnaire]ActivityLifecycleMonitor";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is null when the activity is created fresh rather than restored, and
        // it is passed through unchanged so the engine can tell the two cases apart.
        LogUtil.info(TAG, "ActivityLifecycle onActivityCreated:" + activity);
        BehaviorEngine.getInstance().sendActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityDestroyed:" + activity);
        BehaviorEngine.getInstance().sendActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityPaused:" + activity);
        BehaviorEngine.getInstance().sendActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityResumed:" + activity);
        BehaviorEngine.getInstance().sendActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // outState is the live bundle the framework keeps for recreation, and it is forwarded by
        // reference, not copied.
        LogUtil.info(TAG, "ActivityLifecycle onActivitySaveInstanceState:" + activity);
        BehaviorEngine.getInstance().sendActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityStarted:" + activity);
        BehaviorEngine.getInstance().sendActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityStopped:" + activity);
        BehaviorEngine.getInstance().sendActivityStopped(activity);
    }

    @Override
    public void start() {
        LogUtil.info(TAG, "start Monitor Activity Lifecycle");
        // Registration is process-wide, so callbacks then arrive on the main thread for every
        // activity, not just one screen.
        ColumbusService.getInstance().getApplicationContext().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void stop() {
        // Removes the instance registered in start; until this runs, the application keeps a
        // reference to this monitor and keeps delivering events to it.
        ColumbusService.getInstance().getApplicationContext().unregisterActivityLifecycleCallbacks(this);
    }

}
