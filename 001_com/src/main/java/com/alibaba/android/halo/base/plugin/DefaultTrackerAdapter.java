/*
 * Sends click, exposure and custom tracking events to the default UT analytics tracker. Each event
 * is built by UTOriginalCustomHitBuilder from a page, an event id, three arguments and a property
 * map. The page-lifecycle and page-update hooks are empty, so this adapter records only explicit
 * events.
 */
package com.alibaba.android.halo.base.plugin;

import android.app.Activity;
import android.util.Log;

import com.alibaba.android.halo.base.plugin.routeAdapter.HaloTrackAdapter;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public class DefaultTrackerAdapter extends HaloTrackAdapter {

    private static final String TAG = "DefaultTrackerAdapter";

    @Override
    public void clickTrack(String page,
                           String arg1, String arg2, String arg3, HashMap<String, String> properties) {
        // 2101 is the event id that customTrack routes to this method.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, 2101, arg1, arg2, arg3, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void exposeTrack(String page, String arg1, String arg2, String arg3, HashMap<String, String> properties) {

        // 2201 is the id customTrack routes here; unlike clicks, each exposure also writes a debug
        // log line.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, 2201, arg1, arg2, arg3, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        Log.d(TAG, "exposeTrack: 曝光埋点" );
    }

    @Override
    public void customTrack(int type, String page, String arg1, String arg2, String arg3, HashMap<String, String> properties) {
        // Ids 2101 and 2201 go through clickTrack and exposeTrack, so they send the same hits as
        // direct calls, and an exposure also gets its log line. Any other type is sent as-is with
        // that type as the event id.
        if (type == 2101) {
            clickTrack(page,arg1,arg2,arg3, properties);
        } else if (type == 2201) {
            exposeTrack(page,arg1,arg2,arg3, properties);
        } else {
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, type, arg1, arg2, arg3, properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * All page hooks below do nothing.
     */
    @Override
    public void pageAppear(Activity activity) {

    }

    @Override
    public void pageAppear(Activity activity, String spm) {

    }

    @Override
    public void pageDisAppear(Activity activity) {

    }

    @Override
    public void updatePageName(Activity activity, String pageName) {

    }

    @Override
    public void updatePageProperties(Activity activity, HashMap<String, String> properties) {

    }

}
