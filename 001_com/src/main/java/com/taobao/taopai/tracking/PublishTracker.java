package com.taobao.taopai.tracking;

/**
 * Follows a publication: the uploads of the cover image and the video, then the publishing.
 */
public interface PublishTracker {

    void publishBegin();

    void publishSuccess(String videoId);

    void publishFailed(Throwable throwable);

    void uploadImageBegin(String imagePath);

    void uploadImageSuccess(String path, String url);

    void uploadImageFailed(Throwable throwable);

    void uploadVideoBegin(String path);

    void uploadVideoSuccess(String path, String url, String fileId);

    void uploadVideoFailed(Throwable throwable);
}
