/* Stand-in for the Alipay mobile network SDK (com.alipay.mobile.common.transport): the transport's background executor for IO work (one thread). */
package com.alipay.mobile.common.transport.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkAsyncTaskExecutor {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nw-io");
        t.setDaemon(true);
        return t;
    });

    public static void executeIO(Runnable task) {
        IO.execute(task);
    }
}
