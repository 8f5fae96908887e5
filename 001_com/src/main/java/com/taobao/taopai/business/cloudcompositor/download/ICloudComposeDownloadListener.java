package com.taobao.taopai.business.cloudcompositor.download;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

/**
 * Told how the download of a video made in the cloud goes.
 */
public interface ICloudComposeDownloadListener {

    void onDownloadSuccess(CloudComposeMediaItem mediaItem, String filePath);

    void onDownloadFail(CloudComposeMediaItem mediaItem, String code, String msg);

    /** @param progress 0..100 */
    void onDownloadProgress(CloudComposeMediaItem mediaItem, int progress);
}
