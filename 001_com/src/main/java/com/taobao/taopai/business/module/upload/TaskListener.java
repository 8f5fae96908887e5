package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * Told by the upload task manager how its video upload tasks go.
 */
public interface TaskListener {

    void onError(ShareVideoInfo video, Throwable e);

    void onProgress(ShareVideoInfo video, int progress);

    void onTaskCompleted(ShareVideoInfo video);

    void onTaskCountChanged(int count);

    void onTaskRemove(ShareVideoInfo video);
}
