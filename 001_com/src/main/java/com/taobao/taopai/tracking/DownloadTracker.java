package com.taobao.taopai.tracking;

/**
 * Told of one download's start and outcome.
 */
public interface DownloadTracker {

    void onStart();

    void onSuccess();

    void onFailure(String errorMessage);
}
