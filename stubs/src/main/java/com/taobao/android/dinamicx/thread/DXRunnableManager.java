/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.thread;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The engine's threads: one for downloads, one for other work, and the main thread.
 */
public class DXRunnableManager {

    private static final ExecutorService DOWNLOAD = Executors.newSingleThreadExecutor(daemon("dx-download"));
    private static final ExecutorService WORK = Executors.newSingleThreadExecutor(daemon("dx-work"));

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static void runForDownLoad(DXDownLoadRunnable task) {
        DOWNLOAD.execute(task);
    }

    public static void runOnWorkThread(Runnable task) {
        WORK.execute(task);
    }
}
