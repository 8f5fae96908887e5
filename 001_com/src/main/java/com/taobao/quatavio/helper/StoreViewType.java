/*
 * Builds a store deep link from a map of store fields, signs it with an MD5 key, and can wrap it
 * in a web universal link.
 */
package com.taobao.quatavio.helper;

import android.net.Uri;

import com.taobao.quatavio.utils.IOUtil;

import java.util.Map;

public class StoreViewType {

    public static String getValidUniversalLink(Map<String, String> map) {
        return "https://www.app.example/clmj/hybrid/universallink?nativeurl=" + Uri.encode(getValidUrl(map));
    }

    public static String getValidUrl(Map<String, String> map) {
        // All four keys must be present, or IllegalArgumentException is thrown; only their
        // presence is checked, not their values.
        if (!map.containsKey("storeId") || !map.containsKey("name") || !map.containsKey("logo") || !map.containsKey("address")) {
            throw new IllegalArgumentException();
        }

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("miaojie").authority("poi").path("store");
        // These four parameters are appended before the key, so the key's hash covers exactly them
        // plus the scheme, authority and path.
        builder.appendQueryParameter("storeId", map.get("storeId")).appendQueryParameter("name", map.get("name"))
                .appendQueryParameter("logo", map.get("logo")).appendQueryParameter("address", map.get("address"));
        // 以解码后的完整链接的md5作为校验key
        builder.appendQueryParameter("key", IOUtil.getMd5(Uri.decode(builder.build().toString())));
        return builder.build().toString();
    }

}
