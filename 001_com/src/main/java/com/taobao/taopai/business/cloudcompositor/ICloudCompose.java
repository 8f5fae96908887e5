package com.taobao.taopai.business.cloudcompositor;

import java.util.List;

/**
 * Composes media items on the server: each is uploaded, composed by the algorithm and its result
 * downloaded, within the timeout.
 */
public interface ICloudCompose {

    void start(String bizLine, List<CloudComposeMediaItem> mediaItems, long timeoutMilliseconds,
               ICloudComposeListener compositorListener);

    void cancel();
}
