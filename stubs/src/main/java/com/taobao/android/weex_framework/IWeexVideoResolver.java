/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The host's video support for MUS pages: the media a page lists for preloading, by page. */
public interface IWeexVideoResolver {

    /** A page's media list and the video engine's preload and stream settings for it. */
    interface IWeexMediaOptimizeDelegate {
        /** Changes whenever the media list changes. */
        long getWeexMediaListIdentifier();

        /** The media, each with videoId, type, source, videoResourceStr, videoUrl, videoPlayScenes, uniqueIdentifier, index. */
        List<JSONObject> getWeexMediaList();

        JSONObject getWeexPreDownloadConfiguration();

        JSONObject getWeexStreamOptimizeConfiguration();
    }

    /** The page's delegate, or null when the page lists no media. */
    IWeexMediaOptimizeDelegate getMediaOptimizeDelegate(Activity activity);
}
