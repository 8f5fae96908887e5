/*
 * Base class for download listeners that moves every notification onto the Android main thread.
 * Each of the four final entry points wraps a call to one abstract UI hook in a Runnable. It runs
 * that Runnable directly when already on the main looper's thread and otherwise posts it to a
 * main-looper Handler. Subclasses implement only the hooks; onStart and onError pass fixed string
 * resource ids.
 */
package com.melranix.queen.menu.download;

import android.os.Handler;
import android.os.Looper;

import com.melranix.queen.menu.R;

public abstract class OnDownloadUICallback {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private void runOnUIThread(Runnable runnable) {
        // On the main thread the hook runs synchronously inside the call; from other threads it
        // runs later, in the order the posts were queued.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public final void onStart() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showDownloading(R.string.material_downloading);
            }
        });
    }

    public final void onReady() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                onDownloadComplete();
            }
        });
    }

    public final void onProgress(float progress) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(progress);
            }
        });
    }

    public final void onError() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showError(R.string.material_download_error);
            }
        });
    }

    public abstract void showDownloading(int resId);

    public abstract void updateProgress(float progress);

    public abstract void showError(int resId);

    public abstract void onDownloadComplete();
}
