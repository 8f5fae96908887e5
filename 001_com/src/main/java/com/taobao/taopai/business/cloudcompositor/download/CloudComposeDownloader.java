/*
 * Starts one download task per media item and keeps every task in a list so that clearAll can
 * cancel them. It acts as each task's listener and passes every callback unchanged to its own
 * listener.
 */
package com.taobao.taopai.business.cloudcompositor.download;

import android.content.Context;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

import java.util.ArrayList;
import java.util.List;

public class CloudComposeDownloader implements ICloudComposeDownloadListener {

    private ICloudComposeDownloadListener mListener;

    private List<CloudComposeDownloadTask> mDownloadingTasks = new ArrayList<>();

    public CloudComposeDownloader(ICloudComposeDownloadListener listener) {
        mListener = listener;
    }

    /**
     * Cancels every task started since the last clear, including finished ones, because tasks are
     * removed only here.
     */
    public void clearAll() {
        for (CloudComposeDownloadTask task : mDownloadingTasks) {
            task.cancel();
        }
        mDownloadingTasks.clear();
    }

    @Override
    public void onDownloadFail(CloudComposeMediaItem mediaItem, String code, String msg) {
        mListener.onDownloadFail(mediaItem, code, msg);
    }

    @Override
    public void onDownloadProgress(CloudComposeMediaItem mediaItem, int progress) {
        mListener.onDownloadProgress(mediaItem, progress);
    }

    @Override
    public void onDownloadSuccess(CloudComposeMediaItem mediaItem, String filePath) {
        mListener.onDownloadSuccess(mediaItem, filePath);
    }

    public void startDownload(Context context, CloudComposeMediaItem compositorMediaItem, String srcPath, String url) {
        // The task reports to this object, not straight to mListener.
        CloudComposeDownloadTask task = new CloudComposeDownloadTask(this);
        task.start(context, compositorMediaItem, srcPath, url);
        // The task is added after start, so a cached-file success is delivered before the task is
        // tracked.
        mDownloadingTasks.add(task);
    }
}
