/*
 * Used by FileFetcher, which wraps the caller's listener with a new DownloadTracker on each fetch
 * or download call, so every tracker records the outcome of exactly one request.
 */
package com.taobao.taopai.business.music.helper;

import com.taobao.taopai.tracking.DownloadTracker;

/**
 * Decorator that forwards all {@link FileFetcher.FetchListener} callbacks to the
 * original listener and then reports start, failure and success to the
 * supplied {@link DownloadTracker}.
 */
public class WrapperTrackerFetchListener implements FileFetcher.FetchListener {
    private FileFetcher.FetchListener mFetchListener;
    private DownloadTracker mDownloadTracker;

    public WrapperTrackerFetchListener(DownloadTracker downloadTracker, FileFetcher.FetchListener fetchListener) {
        mFetchListener = fetchListener;
        mDownloadTracker = downloadTracker;
    }

    @Override
    public void onDownloadStart() {
        // The caller is notified before the tracker, so an exception thrown by the caller's
        // listener skips the tracker report.
        mFetchListener.onDownloadStart();
        mDownloadTracker.onStart();
    }

    @Override
    public void onFetchFailure(FileFetcher.FetchEvent fetchEvent) {
        mFetchListener.onFetchFailure(fetchEvent);
        // In FileFetcher, cache-only misses go to the caller directly, so the code arriving here
        // is the download failure code REQUEST_ERROR.
        mDownloadTracker.onFailure(fetchEvent.code);
    }

    @Override
    public void onFetchProgress(int progress) {
        // Progress is not reported to the tracker.
        mFetchListener.onFetchProgress(progress);
    }

    @Override
    public void onFetchSuccess(FileFetcher.FetchEvent fetchEvent) {
        mFetchListener.onFetchSuccess(fetchEvent);
        mDownloadTracker.onSuccess();
    }
}
