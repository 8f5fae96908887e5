/*
 * Tracks whether the user has touched the app recently, and tunes a MainLooperMonitor's timing
 * from activity lifecycle events. The constructor registers a lifecycle listener on the
 * Application. Each time an activity starts, that listener wraps the activity's window callback so
 * that touch-down times are written into lastTouchTime. isIdle, called from the monitor's thread,
 * compares that time with the clock. Stopping an activity raises the monitor's currentTimeout,
 * resuming one restores it and re-runs sampling, and finishing the last created activity sets the
 * shared configure flag that ends the monitor loop.
 */
package com.alibaba.motu.crashreporter.handler.stuck;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

public class ApplicationIdleMonitor {

    /**
     * is application in idle
     */
    private boolean idle = false;

    /**
     * time of the last touch-down event
     */
    private long lastTouchTime = 0;

    private Context context = null;

    /**
     * Monitor whose currentTimeout and sampling the lifecycle listener changes; the listener
     * checks it for null before each use.
     */
    private MainLooperMonitor mainLooperMonitor = null;

    /**
     * Any exception during registration is logged and swallowed, so the object is still built. If
     * nothing gets registered, lastTouchTime stays 0 and isIdle keeps returning false.
     */
    public ApplicationIdleMonitor(Context context, MainLooperMonitor mainLooperMonitor) {
        try {
            this.context = context;
            this.mainLooperMonitor = mainLooperMonitor;

            // Application.registerActivityLifecycleCallbacks only exists from API 14, so older
            // platforms get no touch tracking and no timeout tuning.
            if ((android.os.Build.VERSION.SDK_INT < 14)) {
                MotuLogger.warn(String.format(
                        "build version %s not suppert MainLooperMonitor, registerActivityLifecycleCallbacks failed",
                        android.os.Build.VERSION.SDK_INT));
            } else {
                // Registration happens only when the application context really is an Application
                // instance; otherwise it is silently skipped.
                if (this.context.getApplicationContext() instanceof Application) {
                    ((Application)this.context.getApplicationContext())
                            .registerActivityLifecycleCallbacks(new ActivityLifeCycleListener());
                }
            }
        } catch (Exception e) {
            MotuLogger.error("application monitor err", e);
        }
    }

    /**
     * idle when the last touch was at least 5 seconds ago; keeps the previous state if no touch was seen yet
     */
    public boolean isIdle() {
        long now = System.currentTimeMillis();
        long idleInterval = 5000;
        if (this.lastTouchTime != 0) {
            // Example: a touch-down at 10000 ms gives false when checked at 14999 ms (a gap of
            // 4999) and true at 15000 ms (a gap of exactly 5000).
            if ((now - this.lastTouchTime) >= idleInterval) {
                this.idle = true;
            } else {
                this.idle = false;
            }
        }
        return this.idle;
    }

    /**
     * application life cycle events listener
     *
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {

        /**
         * Number of created activities not yet destroyed; the guard in onActivityDestroyed keeps
         * it from going below zero.
         */
        private int createdActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdActivityCount++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Finishing the last created activity sets the shared flag that ends MainLooperMonitor's
            // run loop, so monitoring stops for the whole process.
            if (createdActivityCount > 0) {
                createdActivityCount--;
            }
            // isFinishing is false when an activity is destroyed only to be recreated, for example
            // on rotation, so reaching a count of zero that way does not stop monitoring.
            if (createdActivityCount == 0 && activity.isFinishing()) {
                MotuCrashReporter.getInstance().getConfigure().closeMainLooperMonitor = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mainLooperMonitor != null) {
                // While an activity is stopped, the timeout is doubled and capped. A base of 3000
                // becomes 6000, a base of 5000 becomes 10000, and a base of 8000 would be 16000
                // but is cut to 10000.
                mainLooperMonitor.currentTimeout = (mainLooperMonitor.baseTimeout * 2);
                if (mainLooperMonitor.currentTimeout > 10000) {
                    mainLooperMonitor.currentTimeout = 10000;
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (mainLooperMonitor != null) {
                // Resuming puts back the base timeout and redraws the sampling decision, so
                // skipMonitoring is decided again on every resume.
                mainLooperMonitor.currentTimeout = mainLooperMonitor.baseTimeout;
                mainLooperMonitor.updateSampling();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // touch event listener
            final Window window = activity.getWindow();
            // The current callback may itself be a wrapper installed by an earlier start of the
            // same activity; in that case it becomes the delegate of the new wrapper.
            final Window.Callback originalCallback = window.getCallback();
            final Window.Callback wrapper = new Window.Callback() {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Every method except dispatchTouchEvent forwards unchanged to the previous
                    // callback, so the activity's own handling stays as it was.
                    return originalCallback.dispatchKeyEvent(event);
                }

                @Override
                public boolean dispatchKeyShortcutEvent(KeyEvent event) {
                    return originalCallback.dispatchKeyShortcutEvent(event);
                }

                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Only ACTION_DOWN updates the time. Moves and ups do not refresh it,
                            // so during a long drag the idle gap is counted from the moment the
                            // finger first went down.
                            lastTouchTime = System.currentTimeMillis();
                            break;
                        default:
                            break;
                    }
                    // The event is always passed on and its result returned as is, so touch
                    // tracking never consumes or alters input.
                    return originalCallback.dispatchTouchEvent(event);
                }

                @Override
                public boolean dispatchTrackballEvent(MotionEvent event) {
                    return originalCallback.dispatchTrackballEvent(event);
                }

                @Override
                public boolean dispatchGenericMotionEvent(MotionEvent event) {
                    return originalCallback.dispatchGenericMotionEvent(event);
                }

                @Override
                public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
                    return originalCallback.dispatchPopulateAccessibilityEvent(event);
                }

                @Override
                public View onCreatePanelView(int featureId) {
                    return originalCallback.onCreatePanelView(featureId);
                }

                @Override
                public boolean onCreatePanelMenu(int featureId, Menu menu) {
                    return originalCallback.onCreatePanelMenu(featureId, menu);
                }

                @Override
                public boolean onPreparePanel(int featureId, View view, Menu menu) {
                    return originalCallback.onPreparePanel(featureId, view, menu);
                }

                @Override
                public boolean onMenuOpened(int featureId, Menu menu) {
                    return originalCallback.onMenuOpened(featureId, menu);
                }

                @Override
                public boolean onMenuItemSelected(int featureId, MenuItem item) {
                    return originalCallback.onMenuItemSelected(featureId, item);
                }

                @Override
                public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
                    originalCallback.onWindowAttributesChanged(attrs);
                }

                @Override
                public void onContentChanged() {
                    originalCallback.onContentChanged();
                }

                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    originalCallback.onWindowFocusChanged(hasFocus);
                }

                @Override
                public void onAttachedToWindow() {
                    originalCallback.onAttachedToWindow();
                }

                @Override
                public void onDetachedFromWindow() {
                    originalCallback.onDetachedFromWindow();
                }

                @Override
                public void onPanelClosed(int featureId, Menu menu) {
                    originalCallback.onPanelClosed(featureId,menu);
                }

                @Override
                public boolean onSearchRequested() {
                    return originalCallback.onSearchRequested();
                }

                @Override
                public boolean onSearchRequested(SearchEvent searchEvent) {
                    return originalCallback.onSearchRequested(searchEvent);
                }

                @Override
                public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
                    return originalCallback.onWindowStartingActionMode(callback);
                }

                @Nullable
                @Override
                public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
                    return originalCallback.onWindowStartingActionMode(callback, type);
                }

                @Override
                public void onActionModeStarted(ActionMode actionMode) {
                    originalCallback.onActionModeStarted(actionMode);
                }

                @Override
                public void onActionModeFinished(ActionMode actionMode) {
                    originalCallback.onActionModeFinished(actionMode);
                }
            };

            // The wrapper is installed unless the existing callback reports itself equal to, or is
            // the same object as, the new wrapper.
            if (!originalCallback.equals(wrapper) && originalCallback != wrapper) {
                window.setCallback(wrapper);
            }
        }
    }

}
