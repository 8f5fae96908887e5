/*
 * Sends analytics through the UT tracker and TBS: control click hits, custom exposure hits and
 * generic events, each built from a page name and parameters.
 */
package com.taobao.taopai.business.media;

import android.text.TextUtils;

import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public class AliMediaTrackUtils {

    public static void clickTrack(String widgetTrackId, String pageName, HashMap<String, String> param) {
        // The page name gets a "Page_" prefix before it is passed to the control hit.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(widgetTrackId, "Page_" + pageName);
        builder.setProperties(param);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String...arg4) {
        // A null or empty page name falls back to the TBS overload that takes no page.
        if (TextUtils.isEmpty(pageName)) {
            TBS.Ext.commitEvent(eventId, arg1, arg2, arg3, arg4);
        } else {
            TBS.Ext.commitEvent(pageName, eventId, arg1, arg2, arg3, arg4);
        }
    }

    public static void exposureTrack(String pageName, String widgetKey, HashMap<String, String> param) {
        // Sends event id 2201; arg1 is widgetKey appended to a fixed prefix, so "Top" gives
        // "Page_facedance_ShowTop".
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName,
            2201, "Page_facedance_Show" + widgetKey, "", "0", param);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
