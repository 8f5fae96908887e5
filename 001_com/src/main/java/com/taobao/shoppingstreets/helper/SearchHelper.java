package com.taobao.shoppingstreets.helper;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.quatavio.nav.NavUtil;

import java.util.HashMap;

public class SearchHelper {
    // 内部跳转search
    public static void navToSearchActivity(
            Context context, Long mallId, String gdMallId, String tableId, String storePoiId, String storeId,
            String type, String placeholder, String channel, String from) {
        HashMap<String, String> extras = new HashMap<>();
        // mallId is always added. It is unboxed from Long here, so it must not be null.
        extras.put("mallId", Long.toString(mallId));
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out of the
        // URL entirely.
        if (!TextUtils.isEmpty(gdMallId)) {
            extras.put("gdMallId", gdMallId);
        }
        if (!TextUtils.isEmpty(tableId)) {
            extras.put("tableId", tableId);
        }
        if (!TextUtils.isEmpty(storePoiId)) {
            extras.put("storePoiId", storePoiId);
        }
        if (!TextUtils.isEmpty(storeId)) {
            extras.put("storeId", storeId);
        }
        if (!TextUtils.isEmpty(type)) {
            extras.put("type", type);
        }
        if (!TextUtils.isEmpty(placeholder)) {
            extras.put("placeholder", placeholder);
        }
        if (!TextUtils.isEmpty(channel)) {
            extras.put("channel", channel);
        }
        if (!TextUtils.isEmpty(from)) {
            extras.put("from", from);
        }
        // The URL is built only after every optional key has been decided, so it carries exactly
        // the keys added above.
        String url = NavUtil.getUrlWithExtra("miaojie://common/search", extras);
        NavUtil.startWithUrl(context, url);
    }
}
