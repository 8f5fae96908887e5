package com.taobao.update;

/** Downloads one package into a folder and tells its listener how it goes. */
public interface Downloader {

    /** Downloads {@code downloadLink} into {@code saveDir}; {@code packageSize} is its length in bytes. */
    void download(String downloadLink, String saveDir, long packageSize);

    void setListener(OnDownloaderListener listener);

    void cancelDownload();

    interface OnDownloaderListener {
        /** Percent done, 0..100. */
        void onDownloadProgress(int progress);

        /** The file is complete at {@code filePath}. */
        void onDownloadFinsh(String filePath);

        void onDownloadError(int errorCode, String msg);
    }
}
