/* Stand-in for the video SDK (com.taobao.taobaoavsdk.*): no cache server; a preload keeps nothing and the URL plays as given. See README. */
package com.taobao.taobaoavsdk.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreDownloadManager {
    /** Nothing is downloaded ahead; returns the first video's URL, to be played as it is. */
    public static String preLoad(Context context, JSONObject request) {
        if (request == null) {
            return null;
        }
        JSONArray list = request.optJSONArray("videoInfoList");
        if (list == null || list.length() == 0) {
            return null;
        }
        JSONObject first = list.optJSONObject(0);
        return first == null ? null : first.optString("url", null);
    }
}
