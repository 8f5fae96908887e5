package com.taobao.message.chat.track;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracking of the chat pages through the UT tracker. A business type (bizType) may name its own
 * page name and spm (addPageName, addSpm); without one the caller's defaults are used.
 */
public final class UTWrapper {

    private static final Map<String, String> PAGE_NAMES = new ConcurrentHashMap<>();

    private static final Map<String, String> SPMS = new ConcurrentHashMap<>();

    private UTWrapper() {
    }

    public static void addPageName(String bizType, String pageName) {
        if (bizType != null && !TextUtils.isEmpty(pageName)) {
            PAGE_NAMES.put(bizType, pageName);
        }
    }

    public static void addSpm(String bizType, String spm) {
        if (bizType != null && !TextUtils.isEmpty(spm)) {
            SPMS.put(bizType, spm);
        }
    }

    /** The page name set for the business type, else the default given. */
    public static String getPageName(String defaultPageName, String bizType) {
        String name = bizType == null ? null : PAGE_NAMES.get(bizType);
        return TextUtils.isEmpty(name) ? defaultPageName : name;
    }

    /**
     * The spm set for the business type; without one "a.b" is built from the two parts given
     * ("0.0" for unknown ones).
     */
    public static String getSpm(String bizType, String spmA, String spmB) {
        String spm = bizType == null ? null : SPMS.get(bizType);
        return TextUtils.isEmpty(spm)
                ? (TextUtils.isEmpty(spmA) ? "0" : spmA) + "." + (TextUtils.isEmpty(spmB) ? "0" : spmB) : spm;
    }

    /** Names the page the activity shows, with its spm and properties. */
    public static void record4PageWithSPM(Activity activity, String pageName, String bizType, String spm,
                                          Map<String, String> properties) {
        Map<String, String> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        if (!TextUtils.isEmpty(spm)) {
            props.put("spm-cnt", spm);
        }
        if (bizType != null) {
            props.put("bizType", bizType);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, props);
    }

    /**
     * Properties for the page opened next from this one: the business type, the spm-url of this
     * page (or the spm given) and the properties given.
     */
    public static void record4NextPage(Activity activity, String bizType, String spmUrl,
                                       Map<String, String> properties) {
        Map<String, String> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        if (bizType != null) {
            props.put("bizType", bizType);
        }
        String url = !TextUtils.isEmpty(spmUrl) ? spmUrl
                : activity == null ? null : UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(activity);
        if (!TextUtils.isEmpty(url)) {
            props.put("spm-url", url);
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(props);
    }

    public static void recordClick(String pageName, CT type, String controlName, String bizType,
                                   Map<String, String> properties) {
        String name = (type == null ? CT.Button : type).name() + "-" + controlName;
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, name);
        send(builder, bizType, properties);
    }

    public static void recordExpose(String pageName, String name, String bizType, Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
        builder.setEventPage(pageName);
        send(builder, bizType, properties);
    }

    private static void send(UTHitBuilders.UTHitBuilder builder, String bizType, Map<String, String> properties) {
        if (properties != null) {
            builder.setProperties(properties);
        }
        if (bizType != null) {
            builder.setProperty("bizType", bizType);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
