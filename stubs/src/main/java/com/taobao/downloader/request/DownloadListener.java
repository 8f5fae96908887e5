/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.request;

/** Hears how the files of a request go. */
public interface DownloadListener {
    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    /** Percent of the request done, 0..100. */
    void onDownloadProgress(int progress);

    void onDownloadStateChange(String url, boolean isDownloading);

    /** Every file is done; {@code allSuccess} when none failed. */
    void onFinish(boolean allSuccess);

    /** The allowed networks exclude the current one ({@code netType}). */
    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    interface NetworkLimitCallback {
        void hasChangeParams(boolean isForce);
    }
}
