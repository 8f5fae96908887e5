package com.alibaba.android.halo.base.plugin.routeAdapter;

import android.app.Activity;

import java.util.HashMap;

/** Where the engine's tracking goes: clicks, exposures, custom events and page views. */
public interface HaloTrackAdapter {
    void clickTrack(String page, String arg1, String arg2, String arg3, HashMap<String, String> properties);

    void exposeTrack(String page, String arg1, String arg2, String arg3, HashMap<String, String> properties);

    void customTrack(int type, String page, String arg1, String arg2, String arg3, HashMap<String, String> properties);

    void pageAppear(Activity activity);

    void pageAppear(Activity activity, String spm);

    void pageDisAppear(Activity activity);

    void updatePageName(Activity activity, String pageName);

    void updatePageProperties(Activity activity, HashMap<String, String> properties);
}
