/*
 * Loader for package paths that yields no response: the synchronous call returns null and the
 * asynchronous one passes null to the callback, so callers must handle a null ImageResponse.
 */
package com.taobao.phenix.impl;

import com.taobao.phenix.intf.ILoader;

import java.util.Map;

public class PackageLoader implements ILoader {

    @Override
    public ImageResponse loadImage(String url, int bizId, Map<String, String> map) {
        return null;
    }

    @Override
    public void asyncLoadImage(String url, int bizId, Map<String, String> map, ImageResponseCallback callback) {
        callback.onResponse(null);
    }

}
