package com.taobao.android.camera;

import android.util.Log;

/**
 * A runnable whose failure goes to {@link #onError} instead of crashing the camera thread.
 */
public abstract class RunnableEx implements Runnable {

    public abstract void runSafe();

    /** Told the failure of {@link #runSafe()}; logs it unless overridden. */
    public void onError(Throwable e) {
        Log.e("scan_camera", "camera task failed", e);
    }

    @Override
    public final void run() {
        try {
            runSafe();
        } catch (Throwable e) {
            onError(e);
        }
    }
}
