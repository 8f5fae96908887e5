/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class Coordinator {

    public static void setupTimeout(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
    }
}
