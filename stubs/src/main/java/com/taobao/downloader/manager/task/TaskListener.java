/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

/** Hears how the tasks of one request go. */
public interface TaskListener {
    void onProgress(long bytes);

    void onResult(Task task);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onNetworkLimit(int netType, Param param, DownloadListener.NetworkLimitCallback callback);
}
