/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.extension.page;

import com.alibaba.fastjson.JSONObject;

/** A page's meta data (set by the page, read by key or once it is there). */
public interface IMetaPageExtension {
    /** Hears the page's meta data once it is set (null when it could not be read). */
    public interface OnMetaGetCallback {
        void onMetaGet(JSONObject meta);
    }

    String getMeta(String key);

    void getMetaAsync(OnMetaGetCallback callback);

    void setMeta(String data);
}
