package com.taobao.quatavio.cache;

import android.text.TextUtils;

import com.alipay.mobile.h5container.util.SecurityUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.taobaoavsdk.cache.PreDownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCache {

    public static void handlePreloadVodeo(String videoUrl) {
        // Default budget is 512 * 1024 = 524288 bytes.
        handlePreloadVodeo(videoUrl, 512 * 1024);
    }

    public static void handlePreloadVodeo(String videoUrl, float bytes) {
        // An empty URL or a negative byte count is ignored. Zero passes.
        if (TextUtils.isEmpty(videoUrl) || bytes < 0) return;
        // no preloading for net types 0, 1 and 2
        boolean skipPreload = NetworkUtil.getNetType() == 1 || NetworkUtil.getNetType() == 2 || NetworkUtil.getNetType() == 0;
        if (skipPreload) return;
        try {
            //设置需要预缓存的视频信息
            JSONObject preloadJO = new JSONObject();
            JSONArray                    videoInfoList = new JSONArray();
            JSONObject                   jo            = new JSONObject();
            jo.put("url", (Object) videoUrl);
            jo.put("encodeType", "h264");
            // The MD5 of the URL is the cache key, so the same URL always maps to the same cached
            // entry.
            jo.put("cacheKey", (Object) SecurityUtil.getMD5(videoUrl));
            videoInfoList.put(jo);
            preloadJO.put("videoInfoList", (Object) videoInfoList);
            preloadJO.put("bytes", (Object) bytes);
            //执行预缓存
            String       encodeUrl   = PreDownloadManager.preLoad(CommonApplication.application, preloadJO);
            MJLogUtil.logE("videoLog",preloadJO.toString());
            MJLogUtil.logE("videoLog","url = " + encodeUrl);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
