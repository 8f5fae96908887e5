/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.preload.callback;

/**
 * Hears how a preload job ended, with its cost in milliseconds. Jobs of the worker preload report
 * with the session id, the others without; each method does nothing unless a job overrides it.
 */
public interface PreloadPointCallback {
    default void onSuccess(long costTime) {
    }

    default void onFailed(long costTime, int code) {
    }

    default void onSuccess(long costTime, String sessionId) {
    }

    default void onFailed(long costTime, int code, String sessionId) {
    }
}
