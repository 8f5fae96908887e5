/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader;

import com.taobao.downloader.download.IListener;
import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.download.impl.HUCDownloader;
import com.taobao.downloader.manager.task.Task;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the items of a request one after another on a worker thread and tells the listener
 * about each (see {@link HUCDownloader}: http(s) addresses and local files), then {@code onFinish}.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, HUCDownloader> running = new ConcurrentHashMap<Integer, HUCDownloader>();
    private final Map<Integer, Boolean> canceled = new ConcurrentHashMap<Integer, Boolean>();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /** Starts the request; answers its id, for {@link #cancel}. */
    public int download(final DownloadRequest request, final DownloadListener listener) {
        final int id = ids.incrementAndGet();
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                runRequest(id, request, listener);
            }
        });
        return id;
    }

    /** Stops the request; its listener hears nothing more. */
    public void cancel(int id) {
        canceled.put(id, Boolean.TRUE);
        HUCDownloader downloader = running.get(id);
        if (downloader != null) {
            downloader.cancel();
        }
    }

    private void runRequest(int id, DownloadRequest request, final DownloadListener listener) {
        Param param = request == null || request.downloadParam == null ? new Param() : request.downloadParam;
        List<Item> items = request == null || request.downloadList == null
                ? new ArrayList<Item>() : new ArrayList<Item>(request.downloadList);
        boolean allSuccess = true;
        final int count = Math.max(1, items.size());
        for (int i = 0; i < items.size(); i++) {
            if (canceled.containsKey(id)) {
                break;
            }
            final Item item = items.get(i);
            final int done = i;
            HUCDownloader downloader = param.downloadStrategy == 1 ? new DMDownloader() : new HUCDownloader();
            running.put(id, downloader);
            Task task = new Task();
            task.item = item;
            task.param = param;
            task.storeDir = param.fileStorePath;
            if (listener != null) {
                listener.onDownloadStateChange(item.url, true);
            }
            final Task[] result = new Task[1];
            downloader.download(task, new IListener() {
                @Override
                public void onProgress(long current) {
                    if (listener != null && item.size > 0) {
                        int percent = (int) ((done * 100L + Math.min(100L, current * 100L / item.size)) / count);
                        listener.onDownloadProgress(percent);
                    }
                }

                @Override
                public void onResult(Task t) {
                    result[0] = t;
                }
            });
            running.remove(id);
            if (canceled.containsKey(id) || listener == null) {
                if (result[0] == null || !result[0].success) {
                    allSuccess = false;
                }
                continue;
            }
            listener.onDownloadStateChange(item.url, false);
            Task t = result[0];
            if (t != null && t.success) {
                listener.onDownloadProgress((i + 1) * 100 / count);
                listener.onDownloadFinish(item.url, t.storeFilePath);
            } else {
                allSuccess = false;
                listener.onDownloadError(item.url, t == null ? HUCDownloader.ERROR_IO : t.errorCode,
                        t == null ? "no result" : t.errorMsg);
            }
        }
        if (listener != null && canceled.remove(id) == null) {
            listener.onFinish(allSuccess);
        }
    }
}
