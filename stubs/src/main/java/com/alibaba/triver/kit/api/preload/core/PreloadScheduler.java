/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.preload.core;

public class PreloadScheduler {
    private static final PreloadScheduler INSTANCE = new PreloadScheduler();


    /** When preload jobs run. */
    public enum PointType {
        PROCESS_CREATE,
        CREATE_APP,
        CLOSE_APP,
        PRELOAD_RESOURCE,
        WAY_POINT,
        LEFT_POINT,
        RIGHT_POINT,
        END_POINT,
        WIDGET_START,
        AFTER_PAGE_LOADED
    }
    public static PreloadScheduler getInstance() {
        return INSTANCE;
    }
    /** The user agent preloaded workers use. */
    public static String UA = "";
    /** The result of the preload job for the id and class: no preload job runs here, so null. */
    public <T> T getReadyResult(long id, Class<T> type) {
        return null;
    }
    /** As {@link #getReadyResult}: no preload job runs here, so null. */
    public <T> T getAndRemoveReadyResult(long id, Class<T> type) {
        return null;
    }
}
