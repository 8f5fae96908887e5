/*
 * Builds a JSON preload parameter for one video URL. It does this only when the path is non-empty,
 * the byte count is non-negative, and the network type reported by NetworkUtil is 0, 1 or 2.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.text.TextUtils;

import com.quanoto.android.common.utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 仅做参数拼接
 */
public class VideoCache {
    /**
     * 调用这个方法，默认预热缓存大小为512k
     */
    public static void handlePreloadVodeo(String path) {
        // The default size is 512 * 1024 = 524288 bytes.
        handlePreloadVodeo(path, 512 * 1024);
    }

    public static void handlePreloadVodeo(String path, float bytes) {
        // A size of 0 still passes this check; only negative sizes return early.
        if (TextUtils.isEmpty(path) || bytes < 0 ) {
           return;
        }
        // NetworkUtil.getNetType() can be called up to three times here, once for each value
        // compared.
        boolean isConnectWifi = NetworkUtil.getNetType() == 1 || NetworkUtil.getNetType() == 2 ||NetworkUtil.getNetType() == 0;
        if (!isConnectWifi) return;

        try {

            JSONObject videoParam = new JSONObject();
            JSONArray videoInfoArray = new JSONArray();

            JSONObject videoInfoObj = new JSONObject();
            videoInfoObj.put("url", path);
            videoInfoObj.put("encodeType", "h264");
            // The cache key is derived from the URL through SecurityUtil.getMD5, so the same path
            // gives the same key.
            videoInfoObj.put("cacheKey", SecurityUtil.getMD5(path));
            videoInfoArray.put(videoInfoObj);

            videoParam.put("videoInfoList",videoInfoArray);
            videoParam.put("bytes",bytes);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
