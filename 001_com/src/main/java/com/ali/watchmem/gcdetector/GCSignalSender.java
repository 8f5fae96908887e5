/*
 * Forwards collection signals from finalizer threads to the shared worker handler, where one
 * reusable runnable calls the manager's gc method.
 */
package com.ali.watchmem.gcdetector;

import android.os.Handler;

import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.global.Global;

class GCSignalSender {
    /**
     * A single shared instance, so removeCallbacks in run can match every copy that is still
     * queued.
     */
    private static GCSignalSender.InnerRunnable gcRunnable = new GCSignalSender.InnerRunnable();

    static void sendSignal() {
        Global.getInstance().getHandler().post(gcRunnable);
    }

    private static class InnerRunnable implements Runnable {
        /**
         *  去掉排队中的重复信号后再处理
         */
        @Override
        public void run() {
            Handler innerHandler = Global.getInstance().getHandler();
            innerHandler.removeCallbacks(gcRunnable);

            WatchmemManager.getInstance().gc();
        }
    }
}
