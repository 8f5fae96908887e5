/*
 * Watches for screenshots through a detector built on a ContentResolver and passes each detected
 * file path to an optional navigation listener. The intended order is navListener, then
 * startListener, which creates the detector if needed, attaches a relay from change(path) to
 * navPath and starts its content observer; stopListener cancels the detector, and destory cancels
 * it and drops both references.
 */
package com.taobao.quatavio.screenshot;

import android.content.ContentResolver;

import com.taobao.quatavio.utils.MJLogUtil;

public class ScreenShotManager {
    public static final String TAG = "ScreenShotManager";
    private ContentResolver contentResolver;
    private MJScreenshotDetector mMJScreenshotDetector;
    private OnNavListener mOnNavListener;

    public ScreenShotManager(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public void destory() {
        mMJScreenshotDetector.cancel();
        this.contentResolver = null;
        mMJScreenshotDetector = null;

    }

    public ScreenShotManager navListener(OnNavListener onNavListener) {
        this.mOnNavListener = onNavListener;
        return this;
    }

    public void startListener() {
        MJLogUtil.logE(TAG, "startListener");
        if (null == mMJScreenshotDetector)
            mMJScreenshotDetector = new MJScreenshotDetector();

        // The relay is attached again on every start and reads mOnNavListener only when a
        // screenshot arrives, so a listener set after starting is still used.
        mMJScreenshotDetector.contentResolver(contentResolver).listener(
                new ScreenShotListener() {
                    @Override
                    public void change(String path) {
                        // With no listener set, detected paths are dropped.
                        if (mOnNavListener != null) {
                            mOnNavListener.navPath(path);
                        }
                    }
                }
        );
        mMJScreenshotDetector.startContentObserver();

    }

    public void stopListener() {
        if (null != mMJScreenshotDetector)
            mMJScreenshotDetector.cancel();
    }

    public interface OnNavListener {
        public void navPath(String path);
    }
}
