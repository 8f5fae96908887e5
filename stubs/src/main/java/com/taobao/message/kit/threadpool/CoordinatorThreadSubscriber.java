/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.threadpool;

/** Something that runs on the SDK's coordinator threads. */
public interface CoordinatorThreadSubscriber {
    /** A runnable is about to run on a coordinator thread. */
    default void beforeExecute(BaseRunnable runnable) {
    }

    /** A runnable was made (on the thread that made it). */
    default void runnableInit(BaseRunnable runnable) {
    }
}
