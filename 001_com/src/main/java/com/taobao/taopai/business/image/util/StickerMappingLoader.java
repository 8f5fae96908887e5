/*
 * Reads the mapping's address from the remote setting, downloads the text with TextDownloader,
 * parses it with fastjson into Mapping and reports to the callback. A missing setting fails at
 * once on the caller's thread; every later outcome comes through the downloader's listener on the
 * main thread.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;

import java.util.List;

/**
 * Loads the sticker mapping of the old sticker path: a JSON document {"mapping": [{"id", "url"}]}
 * at the address of the remote setting "imageStickerMappingUrl" (group "taopai"); each item's url
 * is a sticker group's JSON.
 */
public class StickerMappingLoader {

    public static class Mapping {
        public List<MappingItem> mapping;
    }

    public static class MappingItem {
        public String id;
        public String url;
    }

    public interface OnMappingCallback {
        void onMappingSuccess(Mapping mapping);

        void onMappingFailed(String message);
    }

    private final Context context;

    public StickerMappingLoader(Context context) {
        this.context = context;
    }

    public void start(final OnMappingCallback callback) {
        // The empty default stands for an unset value, so a missing setting and an empty one both
        // fail below.
        String url = OrangeConfig.getInstance().getConfig("taopai", "imageStickerMappingUrl", "");
        if (TextUtils.isEmpty(url)) {
            callback.onMappingFailed("no sticker mapping url");
            return;
        }
        new TextDownloader(context.getApplicationContext()).download(url, null, new TextDownloader.TextDownloadListener() {
            @Override
            public void onFail(String errorMessage) {
                callback.onMappingFailed(errorMessage);
            }

            @Override
            public void onFinish(String u, String response) {
                Mapping mapping;
                try {
                    // Malformed JSON throws here and becomes a failure carrying the parser's
                    // message.
                    mapping = JSON.parseObject(response, Mapping.class);
                } catch (Exception e) {
                    callback.onMappingFailed("bad sticker mapping: " + e.getMessage());
                    return;
                }
                // A body of JSON null, or one without a mapping array, counts as a failure; an
                // empty array still passes as success.
                if (mapping == null || mapping.mapping == null) {
                    callback.onMappingFailed("empty sticker mapping");
                } else {
                    callback.onMappingSuccess(mapping);
                }
            }
        });
    }
}
