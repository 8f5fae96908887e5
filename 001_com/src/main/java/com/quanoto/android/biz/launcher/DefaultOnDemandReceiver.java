/*
 * Implements both OnDemandReceiver and OnDemandExtReceiver with empty methods, so one instance can
 * be handed to any code that sends either kind of event. Sending it any event has no effect and
 * builds no stage, generator or executor.
 */
package com.quanoto.android.biz.launcher;

import android.app.Activity;
import android.content.Context;

import com.quanoto.android.api.common.OnDemandExtReceiver;
import com.quanoto.android.api.common.OnDemandReceiver;

/**
 * Takes every lifecycle event and does nothing: the receiver of processes that run no start-up
 * tasks.
 */
public class DefaultOnDemandReceiver implements OnDemandReceiver, OnDemandExtReceiver {

    @Override
    public void onAppAttach(Context context) {
    }

    @Override
    public void onAppCreated(Context context) {
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
    }

    @Override
    public void onFirstActivityStarted(Activity activity) {
    }

    @Override
    public void onFirstActivityStopped(Activity activity) {
    }

    @Override
    public void onFirstActivityDestroyed(Activity activity) {
    }

    @Override
    public void onSchemaWaked(Activity activity) {
    }

    @Override
    public void onSchemaPushWaked(Activity activity) {
    }

    @Override
    public void onForeground(Activity activity) {
    }

    @Override
    public void onBackground(Activity activity) {
    }

    @Override
    public void onBootFinished() {
    }

    @Override
    public void onHomeFinished() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onColdLogin() {
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    /**
     * This is the only method that comes from OnDemandExtReceiver. Keeping it empty as well means
     * a caller that checks for the extra interface gets an instance that still does nothing.
     */
    @Override
    public void onBeforeActivityDisplay() {
    }
}
