/*
 * Runs as a background-priority worker that takes drawables off a shared blocking queue and puts
 * each into the bitmap pool. A failed put is logged and skipped, so the loop keeps serving the
 * queue.
 */
package com.taobao.phenix.bitmaps;

import com.taobao.phenix.toolbox.Logger;
import com.taobao.verify.Verifier;

import java.util.concurrent.BlockingQueue;

/**
 * Async put bitmap into pool with low priority.
 */
public class AsyncPutDispatcher extends Thread {
    private final BlockingQueue<RecyclingBitmapDrawable> mQueue;
    private final BitmapPool mBitmapPool;
    /**
     * Starts true so isQuit reports quit until run begins, and run clears it.
     */
    private volatile boolean mQuit = true;

    public AsyncPutDispatcher(BlockingQueue<RecyclingBitmapDrawable> queue, final BitmapPool bitmapPool) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mQueue = queue;
        mBitmapPool = bitmapPool;
        setName("AsyncPut-Bitmap-Dispatcher");
    }

    public void quit() {
        // The flag must be set before interrupting: take() then throws InterruptedException and
        // run returns only if mQuit is already true, otherwise it goes back to waiting.
        mQuit = true;
        interrupt();
    }

    public boolean isQuit() {
        return mQuit;
    }

    @Override
    public void run() {
        mQuit = false;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            RecyclingBitmapDrawable drawable;
            try {
                drawable = mQueue.take();
            } catch (InterruptedException e) {
                if (mQuit) return;
                continue;
            }

            try {
                mBitmapPool.put(drawable);
            } catch (Exception e) {
                Logger.e("PHENIX.ALL", "[BitmapPool] put recycling bitmap into pool error:%s", e.getMessage());
            }
        }
    }
}
