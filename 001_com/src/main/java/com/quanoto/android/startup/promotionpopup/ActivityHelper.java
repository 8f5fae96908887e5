/*
 * Tracks the current foreground activity and turns an activity into a page name for the popup
 * rules. updateActivity keeps only a weak reference, so holding it does not keep a finished
 * activity alive. getCurrentPageName reads the top activity from IntimeRuntime, not from that
 * reference.
 */
package com.quanoto.android.startup.promotionpopup;

import android.app.Activity;

import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.activity.MJMainActivity;

import java.lang.ref.WeakReference;

public class ActivityHelper {

    private static WeakReference<Activity> topActivityRef;

    public static void updateActivity(Activity activity) {
        // Each call replaces the previous reference, so only the latest activity passed in can be
        // returned.
        topActivityRef = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return (topActivityRef == null) ? null : topActivityRef.get();
    }

    public static Activity getTopicActivity() {
        return topActivityRef == null ? null : topActivityRef.get();
    }


    public static String getCurrentPageName() {
        // If there is no top activity, the one-argument overload returns an empty string.
        return getCurrentPageName(IntimeRuntime.getTopActivity());
    }

    public static String getCurrentPageName(Activity activity) {
        if (activity == null) {
            return "";
        }

        // The class name is the default and is kept if the page URL lookup below throws.
        String pageUrl = activity.getClass().getName();
        try {
            if (activity instanceof MJMainActivity) {
                pageUrl = ((MJMainActivity) activity).getPageUrlPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageUrl;
    }
}
