/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.api;

import android.content.Context;

/** Holds the app's request queue; there is none until {@link #init}. */
public class DLFactory {
    private static final DLFactory INSTANCE = new DLFactory();

    private volatile RequestQueue requestQueue;
    private volatile Context context;

    public static DLFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, QueueConfig config) {
        this.context = context;
        if (requestQueue == null) {
            requestQueue = new RequestQueue(config);
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public Context getContext() {
        return context;
    }
}
