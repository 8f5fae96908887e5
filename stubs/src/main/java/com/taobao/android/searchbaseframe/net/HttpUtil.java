/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.net;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Runs the search core's HTTP requests. No search server is wired into this build: each request is
 * kept (a test can read them with {@link #sent()}) and its listener is told it failed.
 */
public final class HttpUtil {

    /** Told how a request ended. */
    public interface ResultListener {
        void onSuccess(@NonNull NetResult result);

        default void onFailed(@NonNull ResultException error) {
        }
    }

    public static void runTask(SCore core, HttpNetRequest request, ResultListener listener) {
        if (listener != null) {
            listener.onFailed(new ResultException("no search server for " + request.getUrl()));
        }
    }
}
