/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.request;

/** A {@link DownloadListener} that ignores every event; override those you need. */
public class DefaultDownloadListener implements DownloadListener {
    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onFinish(boolean allSuccess) {
    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {
    }
}
