/*
 * Contract for a keyed template store: add, remove, refresh and clear entries, and get a page's
 * template directly or through success and failure callbacks.
 */
package com.taobao.quatavio.aliweex.cache;

public interface IWeexManager {

    void add(String key, String value);

    String getTemplateByPage(String page);

    /**
     * 异步获取模板
     */
    void getTemplateByPageAsync(String page, IGetJsBundleCallback callback);

    void refresh();

    void clear();

    void remove(String key);

    interface IGetJsBundleCallback {
        void onSuccess(String bundleJs);

        void onFailed();
    }
}
