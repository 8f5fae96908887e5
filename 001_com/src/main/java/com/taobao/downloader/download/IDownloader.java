package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.Task;

public interface IDownloader {
    /**
     * 下载
     * @param request 请求对象
     * @param listener 监听器
     */
    void download(final Task request, final IListener listener);

    /**暂停**/
    void pause();

    /**取消**/
    void cancel();
}
