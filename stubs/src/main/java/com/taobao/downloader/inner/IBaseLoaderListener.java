/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.inner;

/** Hears how one {@link com.taobao.downloader.api.Request} goes (all but its completion). */
public interface IBaseLoaderListener {
    void onStart();

    void onProgress(long count, long total);

    void onPaused(boolean paused);

    void onCanceled();

    void onError(int errorCode, String errorMsg);
}
