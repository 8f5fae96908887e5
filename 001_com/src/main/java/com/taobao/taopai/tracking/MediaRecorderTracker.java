package com.taobao.taopai.tracking;

/**
 * Follows a recording: its start, its end and its errors.
 */
public interface MediaRecorderTracker {

    void startRecord();

    void stopRecord();

    void onError(Throwable error);
}
