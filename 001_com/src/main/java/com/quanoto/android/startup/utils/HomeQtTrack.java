/*
 * Reports page start and end to QTManager, and on start also attaches page properties through
 * QtTrackAgent to the top activity. Both methods derive the page name by cutting the URL at its
 * first "?", so a start and its end match only while both keep that rule.
 */
package com.quanoto.android.startup.utils;

import android.app.Activity;

import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quick.qt.analytics.QtTrackAgent;

import java.util.HashMap;
import java.util.Map;

public class HomeQtTrack {
    /**
     * 页面开始埋点
     */
    public static void onPageStart(String url) {
        int tempIndex = url.indexOf("?");
        // URLs without a query string use the whole URL as page name
        String pageName = tempIndex < 0 ? url : url.substring(0, tempIndex);
        QTManager.getInstance().onPageStart(pageName);

        Activity topActivity = IntimeRuntime.getTopActivity();

        MallSelectedMallParams data = (MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData();
        // With no selected mall, the property is "" rather than null.
        String mallId = data == null ? "" : data.mallId;

        Map<String, Object> map = new HashMap<>();
        map.put("pageName", pageName);
        // The full URL, query included, is kept next to the stripped name: "home?tab=2" gives
        // pageName "home".
        map.put("url", url);
        map.put("mallId", mallId);
        QtTrackAgent.setPageProperty(topActivity, pageName, map);
    }

    /**
     * 页面结束埋点
     */
    public static void onPageEnd(String url) {
        int tempIndex = url.indexOf("?");
        String pageName = tempIndex < 0 ? url : url.substring(0, tempIndex);
        QTManager.getInstance().onPageEnd(pageName);
    }

}
