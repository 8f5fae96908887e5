/*
 * Builds a preload description for one video URL and writes it to the error-level log under the
 * tag "videoLog". It returns early on an empty URL, a negative byte count or the listed network
 * types.
 */
package com.quanoto.android.feeds_video_bundle.second.cache;

import android.text.TextUtils;

import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.common.utils.NetworkUtil;
import com.quanoto.android.startup.promotionpopup.util.SecurityUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCache {
    /**
     * 預加載
     */
    public static void handlePreloadVodeo(String url) {
        // The default byte count is 1024 * 512 = 524288, widened to float.
        handlePreloadVodeo(url, 1024 * 512);
    }

    /**
     * 預加載
     */
    public static void handlePreloadVodeo(String url, float bytes) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only negative values stop here; zero passes through.
        if (bytes < 0) {
            return;
        }
        // net types 0, 1 and 2 skip the preload
        if (NetworkUtil.getNetType() == 1 || NetworkUtil.getNetType() == 2 || NetworkUtil.getNetType() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject subVideo = new JSONObject();
            subVideo.put("url", url);
            subVideo.put("encodeType", "h264");
            // The MD5 of the URL serves as the cache key, so the same URL always gives the same
            // key.
            subVideo.put("cacheKey", SecurityUtil.getMD5(url));
            jsonArray.put(subVideo);
            json.put("videoInfoList", jsonArray);
            json.put("bytes", bytes);
            MJLogUtil.logE("videoLog",json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
