/*
 * Opens the search page by encoding the given ids and options as URL query parameters and
 * navigating through NavUtil.
 */
package com.taobao.quatavio.helper;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.quatavio.nav.NavUtil;

import java.util.HashMap;

public class SearchHelper {
    public static void navToSearchActivity(Context context, Long mallId, String gdMallId, String tableId, String storePoiId, String storeId, String type, String placeholder, String channel, String from) {
        HashMap<String, String> params = new HashMap<>();
        // mallId is always sent and must not be null, since toString is called on it.
        params.put("mallId",mallId.toString());
        // Every other argument is sent only when non-empty, so null and "" both leave that
        // parameter out.
        if(!TextUtils.isEmpty(gdMallId))
            params.put("gdMallId",gdMallId);
        if(!TextUtils.isEmpty(tableId))
            params.put("tableId",tableId);
        if(!TextUtils.isEmpty(storePoiId))
            params.put("storePoiId",storePoiId);
        if(!TextUtils.isEmpty(storeId))
            params.put("storeId",storeId);
        if(!TextUtils.isEmpty(type))
            params.put("type",type);
        if(!TextUtils.isEmpty(placeholder))
            params.put("placeholder",placeholder);
        if(!TextUtils.isEmpty(channel))
            params.put("channel",channel);
        if(!TextUtils.isEmpty(from))
            params.put("from",from);
        String url = NavUtil.getUrlWithExtra("miaojie://common/search",params);
        NavUtil.startWithUrl(context,url);
    }
}
