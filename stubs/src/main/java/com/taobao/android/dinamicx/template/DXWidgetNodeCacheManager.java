/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template;

/**
 * The cache of parsed widget trees, per business type and shared. No template is parsed here, so
 * the cache stays empty and clearing it has nothing to drop.
 */
public class DXWidgetNodeCacheManager {

    private static final DXWidgetNodeCacheManager INSTANCE = new DXWidgetNodeCacheManager();

    public static DXWidgetNodeCacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache(String bizType) {
    }

    public void clearPublicCache() {
    }
}
