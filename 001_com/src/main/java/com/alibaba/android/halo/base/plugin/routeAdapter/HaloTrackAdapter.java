package com.alibaba.android.halo.base.plugin.routeAdapter;

import android.app.Activity;

import com.alibaba.android.halo.base.plugin.util.TrackParams;

import java.util.HashMap;

/**
 * Where the engine's tracking goes: clicks, exposures, custom events and page views. The host
 * overrides what it reports; a click, exposure or custom event given as (page, event name, params)
 * goes on to the longer form with the event name as arg1. The base forms report nothing.
 */
public abstract class HaloTrackAdapter {
    public void clickTrack(String page, String eventName, TrackParams params) {
        clickTrack(page, eventName, null, null, params);
    }

    public void exposeTrack(String page, String eventName, TrackParams params) {
        exposeTrack(page, eventName, null, null, params);
    }

    public void customTrack(int type, String page, String eventName, TrackParams params) {
        customTrack(type, page, eventName, null, null, params);
    }

    public void clickTrack(String page, String arg1, String arg2, String arg3, HashMap<String, String> properties) {
    }

    public void exposeTrack(String page, String arg1, String arg2, String arg3, HashMap<String, String> properties) {
    }

    public void customTrack(int type, String page, String arg1, String arg2, String arg3, HashMap<String, String> properties) {
    }

    public void pageAppear(Activity activity) {
    }

    public void pageAppear(Activity activity, String spm) {
    }

    public void pageDisAppear(Activity activity) {
    }

    public void updatePageName(Activity activity, String pageName) {
    }

    public void updatePageProperties(Activity activity, HashMap<String, String> properties) {
    }
}
