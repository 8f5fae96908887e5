package com.taobao.taopai.business.cloudcompositor.request;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

/**
 * Hears the compose request of one item: the polls' progress, the result file's URL, or the
 * failure (step, code, message).
 */
public interface ICloudComposeRequestListener {

    void onRequestComposeProgress(CloudComposeMediaItem mediaItem, int progress);

    void onRequestComposeSuccess(CloudComposeMediaItem mediaItem, String downloadFileUrl);

    void onRequestComposeFail(CloudComposeMediaItem mediaItem, String errorType, String subCode, String errorMessage);
}
