/*
 * Turns start, stop and cancel notifications from an observed task manager into actual downloads,
 * with one downloader per running task. A start creates a downloader and records it in a map keyed
 * by the DownloadTask. It then prepares the task on a background thread and runs the download with
 * a listener that forwards progress and results back to that DownloadTask. Stop and cancel look
 * the downloader up in the same map, pause or cancel it, and drop the entry. A finished download
 * also removes its own entry.
 */
package com.taobao.downloader.manager;

import android.util.Log;

import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.download.impl.HUCDownloader;
import com.taobao.downloader.manager.task.DownloadTask;
import com.taobao.downloader.manager.task.Task;
import com.taobao.downloader.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DownloadManager implements Observer {
    private static final String TAG = "DownloadManager";
    /**
     * Maps each started DownloadTask to the downloader running it; an entry lives from start until
     * stop, cancel or the download's result.
     */
    private Map<DownloadTask, IDownloader> downloaderMap;

    public DownloadManager() {
        downloaderMap = new HashMap<>();
    }


    /**
     * Runs on whichever thread called notifyObservers, as java.util.Observable does; any argument
     * that is not one of the three DownloadTask kinds is logged and ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        Log.d(TAG, "on update " + arg);
        if (arg instanceof DownloadTask.StartDownloadTask) {
            startDownload((DownloadTask.StartDownloadTask) arg);
        } else if (arg instanceof DownloadTask.StopDownloadTask) {
            stopDownload((DownloadTask.StopDownloadTask) arg);
        } else if (arg instanceof DownloadTask.CancelDownloadTask) {
            cancelDownload((DownloadTask.CancelDownloadTask) arg);
        }
    }


    private void startDownload(final DownloadTask.StartDownloadTask downloadContext) {
        Log.d(TAG, "start downloading " + downloadContext.task.item.url);
        IDownloader downloader = null;
        // A downloadStrategy of 1 picks DMDownloader; every other value, including 0, falls back
        // to HUCDownloader.
        if (1 == downloadContext.task.param.downloadStrategy) {
            downloader = new DMDownloader();
        } else {
            downloader = new HUCDownloader();
        }
        // Stop and cancel look up by the DownloadTask they receive; DownloadTasks of the same task
        // are equal, so they find this downloader.
        downloaderMap.put(downloadContext, downloader);
        final IDownloader downloader0 = downloader;
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                Task task = downloadContext.task;
                // Clears any error left from an earlier attempt on the same Task, so the
                // listener's result reflects only this run.
                if (!task.success) {
                    task.success = true;
                    task.errorCode = 0;
                    task.errorMsg = null;
                }
                // The store directory is created before downloading; the result of mkdirs is not
                // checked.
                File file = new File(task.storeDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                downloader0.download(task, new DownloadListener(downloadContext, downloaderMap));
            }
        });
    }


    /**
     * Pause is used here and cancel in cancelDownload; in both cases the map entry is dropped, so
     * a later start builds a new downloader.
     */
    private void stopDownload(DownloadTask.StopDownloadTask task) {
        Log.d(TAG, "stop downloading " + task.task.item.url);
        IDownloader downloader = downloaderMap.get(task);
        if (downloader != null) {
            downloader.pause();
            downloaderMap.remove(task);
        }
    }


    private void cancelDownload(DownloadTask.CancelDownloadTask task) {
        Log.d(TAG, "stop downloading " + task.task.item.url);
        IDownloader downloader = downloaderMap.get(task);
        if (downloader != null) {
            downloader.cancel();
            downloaderMap.remove(task);
        }
    }

    static class DownloadListener implements IListener {
        private DownloadTask.StartDownloadTask downloadTask;
        private Map<DownloadTask, IDownloader> downloaderMap;

        public DownloadListener(DownloadTask.StartDownloadTask downloadTask, Map<DownloadTask, IDownloader> downloaderMap) {
            this.downloadTask = downloadTask;
            this.downloaderMap = downloaderMap;
        }

        @Override
        public void onProgress(long currentSize) {
            downloadTask.onProgress(currentSize);
        }

        @Override
        public void onResult(Task task) {
            Log.d(TAG, "on result " + task);
            downloadTask.onResult(task);
            // Removing the entry after the result means a later stop or cancel for this task finds
            // nothing and does nothing.
            downloaderMap.remove(downloadTask);

        }
    }

}
