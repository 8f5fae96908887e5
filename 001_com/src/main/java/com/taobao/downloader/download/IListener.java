/*
 * Download callback that takes the current progress count and the finished task.
 */
package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.Task;

public interface IListener {
    void onProgress(long current);
    void onResult(Task request);
}
