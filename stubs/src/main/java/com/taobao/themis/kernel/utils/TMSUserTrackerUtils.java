/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.utils;

import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter;
import com.taobao.themis.kernel.manager.TMSAdapterManager;

/** Tracking helpers of the container. */
public class TMSUserTrackerUtils {
    /** Gives the tracker the container's page url as the current page's url (when a tracker is registered). */
    public static void updateDefaultPageUTParam(TMSInstance instance) {
        IUserTrackerAdapter tracker = TMSAdapterManager.get(IUserTrackerAdapter.class);
        if (tracker == null || instance == null || instance.getActivity() == null) {
            return;
        }
        tracker.updatePageUrl(instance.getActivity(), instance.getUrl());
    }
}
