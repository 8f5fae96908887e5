/*
 * Static helpers for cloud composition that keep no state. They build the result download URL from
 * remote configuration, derive a task id from the media items, locate the local cache directory
 * for downloaded results, and pull a file extension from a URL. CloudCompositor uses the id, the
 * cache path and the download URL.
 */
package com.taobao.taopai.business.cloudcompositor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.taopai.business.util.OrangeUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 合成地址工具类
 */
public class CloudComposeHelper {

    private static final String CACHE_PATH = "Taopai_CloudCompositor";
    /**
     * Default configuration handed to OrangeUtil: a JSON object keyed by biz line, where each
     * entry holds a path prefix and an optional query string.
     */
    private static final String URL_PRE = "{\"guangguang\": {\n" +
            "        \"path\": \"https://media-store.example/algo_out/\",\n" +
            "        \"query\": \"id=YOUR_ACCESS_KEY_ID&key=YOUR_ACCESS_KEY_SECRET\"\n" +
            "    }\n" +
            "}";
    private static final String DEFAULT_URL_PRE = "https://media-store.example/algo_out/";

    /**
     * 拼装合成成功后的下载链接
     *
     * @param fileHash 合成成功的 id
     * @return 下载地址链接
     */
    public static String appendDownloadUrl(String bizLine, String fileHash) {
        // The config is read on every call, so a remote change applies to the next download.
        // Example: with an entry whose path is "p/" and query is "q=1", hash "abc" gives
        // "p/abc?q=1", and an empty query gives "p/abc". An unknown biz line or unparseable config
        // falls through to DEFAULT_URL_PRE plus the hash.
        String orangeUrl = OrangeUtil.getCloudComposeResultUrl(URL_PRE);
        try {
            JSONObject orange = new JSONObject(orangeUrl);
            JSONObject bizLineUrl = orange.optJSONObject(bizLine);
            if (bizLineUrl != null) {
                String path = bizLineUrl.optString("path");
                String query = bizLineUrl.optString("query");
                if (TextUtils.isEmpty(query)) {
                    return path + fileHash;
                }
                return path + fileHash + "?" + query;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_URL_PRE + fileHash;
    }

    /**
     * 根据业务线和媒体资源文件列表生成合成任务 id
     *
     * @param mediaItems 媒体资源文件列表
     * @return 生成合成任务 id
     */
    static String getCompositorId(String bizLine, List<CloudComposeMediaItem> mediaItems) {
        // Combines item hashes in the same way as List.hashCode but starting from 0, so item order
        // matters and overflow simply wraps. The result is "bizLine_count_hash", and an empty list
        // gives "bizLine_0_0".
        int itemHash = 0;
        for (CloudComposeMediaItem mediaItem : mediaItems) {
            itemHash = 31 * itemHash + mediaItem.hashCode();
        }
        return bizLine + "_" + mediaItems.size() + "_" + itemHash;
    }

    /**
     * 文件缓存目录
     *
     * @param context Context
     * @return 文件缓存目录
     */
    public static String getFileCachePath(Context context) {
        String cachePath;
        // The external cache is used when storage is mounted or built in, and only if that
        // directory exists; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                cachePath = externalCacheDir.getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getAbsolutePath();
            }

        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }

        if (!cachePath.endsWith(File.separator)) {
            cachePath += File.separator;
        }

        // The returned path always ends in a separator, so callers append a file name directly; a
        // failed mkdirs is not reported.
        cachePath = cachePath + CACHE_PATH + File.separator;

        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return cachePath;
    }

    /**
     * 获取文件 suffix
     *
     * @param url url
     * @return 文件 suffix
     */
    public static String getFileSuffixFromUrl(String url) {
        try {
            // Keeps the dot, so "a/b.mp4" gives ".mp4". With no dot, lastIndexOf returns -1,
            // substring throws and "" is returned; a null url also ends in "".
            return url.substring(url.lastIndexOf("."));
        } catch (Exception e) {
            return "";
        }
    }

}
