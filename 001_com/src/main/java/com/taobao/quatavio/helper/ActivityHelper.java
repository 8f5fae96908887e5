/*
 * Keeps a weak reference to the most recent activity passed to updateActivity, so that activity
 * can still be garbage-collected. It exposes that activity both statically and through the
 * CommonAdapter interface. The page name of the activity is its class name, except that the main
 * activity reports its own current page and H5 and weex pages report their URL.
 */
package com.taobao.quatavio.helper;

import android.app.Activity;

import com.alipay.mobile.columbus.adapter.CommonAdapter;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;

import java.lang.ref.WeakReference;

/**
 * activity辅助类，记录当前顶层activity
 */
public class ActivityHelper implements CommonAdapter {

    private static WeakReference<Activity> topActivityRef = null;

    public static String getCurrentPageName() {
        return getCurrentPageName(getTopicActivity());
    }

    public static Activity getTopicActivity() {
        // Null if updateActivity was never called or the activity has been collected.
        return (ActivityHelper.topActivityRef == null) ? null : ActivityHelper.topActivityRef.get();
    }

    public static void updateActivity(Activity activity) {
        ActivityHelper.topActivityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public Activity getTopActivity() {
        return (ActivityHelper.topActivityRef == null) ? null : ActivityHelper.topActivityRef.get();
    }

    /**
     * 获取页面名称
     *
     * @param activity 当前页面activity
     * @return 内嵌h5/weex页面的页面url，其他页面的Activity类名
     */
    public static String getCurrentPageName(Activity activity) {

        if (activity == null) {
            return "";
        }

        String pageName = activity.getClass().getName();

        try {
            if (activity instanceof MainActivity) {
                pageName = ((MainActivity) activity).getCurrentPageName();
            } else if (activity instanceof H5CommonActivity) {
                pageName = ((H5CommonActivity) activity).getUrl();
            } else if (activity instanceof WXPageActivity) {
                pageName = ((WXPageActivity) activity).getUrl();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageName;
    }
}
