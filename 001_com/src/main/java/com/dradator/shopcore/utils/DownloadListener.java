package com.dradator.shopcore.utils;

/** Told how a file download goes: started, progress (percent), finished with its path, or failed. */
public interface DownloadListener {
    void onStart();

    void onProgress(int currentLength);

    void onFinish(String destPath);

    void onFail(String errorInfo);
}
