/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The launcher's tabs: the page that showed the last tab change and that tab's tag. */
public class TabResolver {
    private static volatile WeakReference<Activity> sTabActivity = new WeakReference<>(null);
    private static volatile String sTabTag;

    /** Records a tab change on the given page. */
    public static void onTabChanged(Activity activity, String tabTag) {
        sTabActivity = new WeakReference<>(activity);
        sTabTag = tabTag;
    }

    public static boolean isTabActivity(Activity activity) {
        return activity != null && activity == sTabActivity.get();
    }

    public static String getTabTag() {
        return sTabTag;
    }
}
