/*
 * Picks a loader from the prefix of an image path and forwards each load to it. The HTTP, file and
 * package loaders are created on first use and then reused by later calls. The two-argument
 * loadImage uses business id 0.
 */
package com.taobao.phenix.impl;

import android.content.Context;

import com.taobao.phenix.intf.ILoader;

import java.util.Map;

public class LoadDispatcher {
    Context context;
    HttpLoader httpLoader;
    FileLoader fileLoader;
    PackageLoader packageLoader;

    public LoadDispatcher(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();
    }

    /**
     * Prefixes are matched case-insensitively and in order. "//" must be tested before "/", or
     * "//host/a.jpg" would go to the file loader. "https" matches "http". Any unmatched path, such
     * as "a.jpg", falls back to HTTP. path must be non-null.
     */
    private ILoader getLoader(String path) {
        if (path.toLowerCase().startsWith("http")) {
            if (httpLoader == null)
                httpLoader = new HttpLoader(context);
            return httpLoader;
        } else if (path.toLowerCase().startsWith("file")) {
            if (fileLoader == null)
                fileLoader = new FileLoader();
            return fileLoader;
        } else if (path.toLowerCase().startsWith("//")) {
            if (httpLoader == null)
                httpLoader = new HttpLoader(context);
            return httpLoader;
        } else if (path.toLowerCase().startsWith("/")) {
            if (fileLoader == null)
                fileLoader = new FileLoader();
            return fileLoader;
        } else if (path.toLowerCase().startsWith("package")) {
            if (packageLoader == null)
                packageLoader = new PackageLoader();
            return packageLoader;
        } else {
            if (httpLoader == null)
                httpLoader = new HttpLoader(context);
        }
        return httpLoader;
    }

    public ImageResponse loadImage(String key, Map<String, String> params) {
        return loadImage(key, 0, params);
    }

    public ImageResponse loadImage(String key, int bizId, Map<String, String> params) {
        return getLoader(key).loadImage(key, bizId, params);
    }

    public void asyncLoadImage(String key, int bizId, Map<String, String> params, ImageResponseCallback callback) {
        getLoader(key).asyncLoadImage(key, bizId, params, callback);
    }
}
