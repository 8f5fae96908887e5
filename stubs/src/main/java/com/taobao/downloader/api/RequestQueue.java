/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.api;

import com.taobao.downloader.download.impl.HUCDownloader;
import com.taobao.downloader.inner.IBaseLoaderListener;
import com.taobao.downloader.inner.IEnLoaderListener;
import com.taobao.downloader.inner.ILoaderListener;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the requests added to it on its threads (see {@link HUCDownloader}: http(s) addresses and local files). */
public class RequestQueue {
    private final ExecutorService executor;

    RequestQueue(QueueConfig config) {
        int threads = config == null || config.threadPoolSize <= 0 ? 1 : config.threadPoolSize;
        executor = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "download-queue");
            t.setDaemon(true);
            return t;
        });
    }

    public void add(final Request request) {
        if (request == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runRequest(request);
            }
        });
    }

    static void runRequest(final Request request) {
        final IBaseLoaderListener listener = request.listener;
        if (request.canceled) {
            if (listener != null) {
                listener.onCanceled();
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        File target = new File(request.cachePath == null ? "." : request.cachePath,
                HUCDownloader.fileName(request.url, request.name));
        long size;
        try {
            size = HUCDownloader.fetch(request.url, target, (copied, total) -> {
                if (listener != null) {
                    listener.onProgress(copied, total);
                }
            }, () -> request.canceled);
        } catch (HUCDownloader.FetchException e) {
            if (listener != null) {
                if (request.canceled) {
                    listener.onCanceled();
                } else {
                    listener.onError(e.code, e.getMessage());
                }
            }
            return;
        }
        if (listener instanceof IEnLoaderListener) {
            ((IEnLoaderListener) listener).onCompleted(true, size, target.getAbsolutePath());
        } else if (listener instanceof ILoaderListener) {
            ((ILoaderListener) listener).onCompleted(true, size);
        }
    }
}
