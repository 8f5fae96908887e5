package com.taobao.taopai.business.cloudcompositor;

/**
 * One composed item and the file its result was downloaded to.
 */
public class CloudComposeResponse {

    public final CloudComposeMediaItem mediaItem;
    public final String filePath;

    public CloudComposeResponse(CloudComposeMediaItem mediaItem, String filePath) {
        this.mediaItem = mediaItem;
        this.filePath = filePath;
    }
}
