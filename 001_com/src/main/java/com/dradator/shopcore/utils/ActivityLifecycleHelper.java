/*
 * Tracks every live activity in creation order and counts started ones, so the app can find the
 * newest screens, cap how many pages stay open and tell listeners when it moves between foreground
 * and background. One shared instance from build() receives Android's lifecycle callbacks once it
 * is registered with the Application. onActivityCreated appends to the list and
 * onActivityDestroyed removes from it. Started and stopped callbacks adjust a counter whose edges
 * at 1 and 0 fire frontAndBackSwitch. The list is set to null when it empties and is recreated on
 * the next add, so every reader checks for null.
 */
package com.dradator.shopcore.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.ui.CordovaFragment;
import com.dradator.shopcore.ui.ISQShop;
import com.dradator.shopcore.ui.TabActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by build(); every static getter reads the list through it.
     */
    private static ActivityLifecycleHelper singleton;
    private static final Object lockObj = new Object();
    /**
     * Started minus stopped activities. It is static but updated by the instance callbacks, and
     * only its crossings up to 1 and down to 0 notify listeners.
     */
    private static int mActivityCount = 0;

    /**
     * Stays STATUS_RECYCLE until setAppStatus is called; nothing in this class changes it
     * otherwise.
     */
    public int appStatus = STATUS_RECYCLE;
    public static final int STATUS_RECYCLE = -1;
    public static final int STATUS_NORMAL = 1;

    /**
     * Oldest first, newest last. Finished activities stay here until onActivityDestroyed removes
     * them.
     */
    private List<Activity> activities;
    private List<AppFrontBackSwitchListener> mAppFrontBackSwitchListeners = null;

    /**
     * Returns the last-added activity still listed, or null when none; an activity that is already
     * finishing can still be returned.
     */
    public static Activity getLatestActivity() {
        Activity activity = null;
        ActivityLifecycleHelper helper = build();
        if (helper.activities == null) {
            return null;
        }
        int len = helper.activities.size();
        if (len == 0) {
            return null;
        } else {
            activity = helper.activities.get(len - 1);
        }

        return activity;
    }

    /**
     * Second newest entry: with [A, B, C] it returns B, and with fewer than two entries it returns
     * null.
     */
    public static Activity getPreviousActivity() {
        Activity activity = null;
        ActivityLifecycleHelper helper = build();
        if (helper.activities == null) {
            return null;
        }
        int len = helper.activities.size();
        if (len < 2) {
            return null;
        } else {
            activity = helper.activities.get(len - 2);
        }

        return activity;
    }

    /**
     * Finishing activities also count, since they remain listed until destroyed.
     */
    public static boolean isMultipleActivity() {
        ActivityLifecycleHelper helper = build();
        if (helper.activities == null) {
            return false;
        }

        return helper.activities.size() > 1 ? true : false;
    }

    private ActivityLifecycleHelper() {
        this.activities = new LinkedList<>();
    }

    public static ActivityLifecycleHelper build() {
        // The lock covers only the check-and-create, so concurrent first calls share one instance.
        synchronized (lockObj) {
            if (singleton == null) {
                singleton = new ActivityLifecycleHelper();
            }
        }
        return singleton;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            this.activities = new LinkedList<>();
        }

        this.activities.add(activity);

        // No trimming in SDK mode
        if (AppConfig.IS_SDK == 1) {
            return;
        }

        // Runs after the new activity is listed, so that activity counts toward the product detail
        // limit.
        checkProductDetail();

        // Finish the second oldest activity once more than 15 are open
        if (activities.size() > 15) {
            // Index 0 is kept as the root, so the second oldest goes. The isFinishing check avoids
            // finishing the same activity twice, because it leaves the list only when destroyed
            // and the size can stay above 15 for several adds.
            if (!activities.get(1).isFinishing()) {
                activities.get(1).finish();

            }
        }
    }

    /**
     * Finishes product detail pages from the fifth newest onwards
     */
    private void checkProductDetail() {
        // Walks from newest to oldest, so the four newest product detail pages survive; with six,
        // the two oldest are finished. Pages that are already finishing still count because they
        // are still listed.
        int productDetailsCount = 0;
        ListIterator iterator = activities.listIterator(activities.size());
        while (iterator.hasPrevious()) {
            Activity activity = (Activity) iterator.previous();
            if (activity instanceof ISQShop) {
                CordovaFragment cordovaFragment = ((ISQShop) activity).getCurrentSQShopFragment();
                if (cordovaFragment != null && cordovaFragment.isProdDetail()) {
                    productDetailsCount++;
                    if (productDetailsCount >= 5) {
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            }
        }

    }

    /**
     * Whether a TabActivity is currently open
     */
    public boolean hasTabActivity() {
        if (activities == null) {
            return false;
        }
        int size = activities.size();
        if (size <= 0) {
            return false;
        }
        // Scans from the newest end and stops at the first TabActivity found.
        ListIterator iterator = activities.listIterator(size);
        boolean hasTab = false;
        while (iterator.hasPrevious()) {
            Activity activity = (Activity) iterator.previous();
            if (activity instanceof TabActivity) {
                hasTab = true;
                break;
            }
        }
        return hasTab;
    }

    public void frontAndBackSwitch(int status) {
        if (mAppFrontBackSwitchListeners == null || mAppFrontBackSwitchListeners.isEmpty()) {
            return;
        }
        // Listeners are called in registration order on the calling thread.
        for (AppFrontBackSwitchListener listener : mAppFrontBackSwitchListeners) {
            listener.onFrontBackSwitch(status);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
        // Only the first start after every activity was stopped counts as foreground. Switching
        // from A to B goes 1, 2, 1 because B starts before A stops, so no listener is notified.
        if (1 == mActivityCount) {
            frontAndBackSwitch(AppFrontBackSwitchListener.FOREGROUND);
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
        mActivityCount--;
        // Uses <= 0 so that a count that drops below zero still reports background.
        if (0 >= mActivityCount) {
            frontAndBackSwitch(AppFrontBackSwitchListener.BACKGROUND);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities == null || activities.size() == 0) {
            return;
        }
        // Removes by equality; an activity that is not listed leaves the list unchanged.
        this.activities.remove(activity);
        if (activities.size() == 0) {
            // Null marks an empty list; addActivity and every reader handle it.
            this.activities = null;
        }
    }

    public void addAppFrontBackSwitchListener(AppFrontBackSwitchListener listener) {
        if (mAppFrontBackSwitchListeners == null) {
            mAppFrontBackSwitchListeners = new ArrayList<>();
        }
        // A listener that is equal to one already added is skipped, so it is notified once per
        // switch.
        if (!mAppFrontBackSwitchListeners.contains(listener)) {
            mAppFrontBackSwitchListeners.add(listener);
        }
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public interface AppFrontBackSwitchListener {

        /**
         * Values the start and stop callbacks pass to onFrontBackSwitch.
         */
        int FOREGROUND = 1;
        int BACKGROUND = 0;

        void onFrontBackSwitch(int i);
    }
}
