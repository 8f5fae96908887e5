package com.quanoto.android.miaojie_scan_bundle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Zooms a scan page's camera smoothly: from a start value to a target in a few steps on the main
 * thread, through the page's {@code setZoom(int)}.
 */
public class AutoZoomOperator {
    private static final int STEPS = 5;
    private static final long STEP_MILLIS = 40L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activityRef;

    public AutoZoomOperator(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** Steps the zoom from {@code startZoom} to {@code targetZoom}; a new call replaces a running one. */
    public void startAutoZoom(final int targetZoom, final int startZoom) {
        handler.removeCallbacksAndMessages(null);
        for (int step = 1; step <= STEPS; step++) {
            final int value = startZoom + (targetZoom - startZoom) * step / STEPS;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyZoom(value);
                }
            }, STEP_MILLIS * step);
        }
    }

    /** Stops zooming and lets go of the page. */
    public void clearActivity() {
        handler.removeCallbacksAndMessages(null);
        activityRef = new WeakReference<>(null);
    }

    private void applyZoom(int value) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof ScanActivity) {
            ((ScanActivity) activity).setZoom(value);
        } else if (activity instanceof BaseScanActivity) {
            ((BaseScanActivity) activity).setZoom(value);
        }
    }
}
