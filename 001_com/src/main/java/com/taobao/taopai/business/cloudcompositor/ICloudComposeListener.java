package com.taobao.taopai.business.cloudcompositor;

import java.util.List;

/**
 * Hears a cloud composition: its progress (0..100), its success with every item's result, or its
 * failure with the results so far, the failed item (null on timeout) and the error.
 */
public interface ICloudComposeListener {

    void onProgress(int progress);

    void onSuccess(List<CloudComposeResponse> responses);

    void onFail(List<CloudComposeResponse> finished, CloudComposeMediaItem failedItem, CloudComposeError error);
}
