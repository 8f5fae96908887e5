package com.taobao.taopai.business.videomerge;

/**
 * Told how an export (a merge or a transcode of a video) goes.
 */
public interface IExportCallBack {

    void onComplete(String outputPath);

    void onError(Exception exception);

    /** @param progress 0..1 */
    void onProgress(float progress);
}
