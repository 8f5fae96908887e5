package com.taobao.android.dispatchqueue;

import android.os.Looper;

import com.taobao.android.dispatchqueue.group.DefaultGroup;
import com.taobao.android.dispatchqueue.once.DefaultOnce;
import com.taobao.android.dispatchqueue.queue.CustomQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.dispatchqueue.queue.LooperQueue;
import com.taobao.android.dispatchqueue.queue.MainQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * util
 */
public final class DispatchUtil {

    /**
     * get Group instance
     *
     * @return Group
     */
    @NotNull
    public static Group createGroup() {
        return new DefaultGroup();
    }

    /**
     * get Once instance
     *
     * @return Once
     */
    @NotNull
    public static Once createOnce() {
        return new DefaultOnce();
    }

    /**
     * create a custom queue
     *
     * @param queueBlock the name of Queue
     * @param queueType  the queueType
     * @return the instance of the queue
     */
    @NotNull
    public static Queue createQueue(@NotNull String queueBlock, @NotNull QueueType queueType) {
        return new CustomQueue(queueBlock, queueType);
    }

    /**
     * get the queue of current thread.
     *
     * @return the instance of the queue
     */
    @Nullable
    public static Queue getCurrentQueue() {
        // Inside a task run by an AbstractQueue, the queue comes from THREAD_QUEUE. Otherwise the
        // main looper maps to the main queue and any other looper to a new LooperQueue on each
        // call. Threads with neither get null.
        Queue currentQueue = AbstractQueue.THREAD_QUEUE.get();
        if (currentQueue == null) {
            try {
                Looper currentLooper = Looper.myLooper();
                if (currentLooper != null) {
                    if (currentLooper.equals(Looper.getMainLooper())) {
                        currentQueue = getMainQueue();
                    } else {
                        currentQueue = createQueue(Looper.myLooper());
                    }
                }

            } catch (Exception ignore) {
            }
        }

        return currentQueue;
    }

    /**
     * get default queue, if called in LooperQueue will return LooperQueue and otherwise mainQueue.
     *
     * @return the instance of the queue
     */
    @NotNull
    public static Queue getDefaultQueue() {
        // Falls back to the main queue, so this never returns null.
        Queue queue = getCurrentQueue();
        if (queue == null) {
            queue = getMainQueue();
        }

        return queue;
    }

    /**
     * get the shared global queue
     *
     * @param priority global queue priority
     * @return the instance of the queue
     */
    @NotNull
    public static Queue getGlobalQueue(@NotNull GlobalQueuePriority priority) {
        // A new GlobalQueue is created on every call.
        return new GlobalQueue(priority);
    }

    /**
     * get main queue
     *
     * @return the instance of the queue
     */
    @NotNull
    public static Queue getMainQueue() {
        return MainQueue.getMainQueue();
    }

    /**
     * check the current queue is main queue
     *
     * @return whether is main queue
     */
    public static boolean isMainQueue() {
        Queue currentQueue = getCurrentQueue();
        if (currentQueue == null) {
            return false;
        }

        if (getMainQueue().equals(currentQueue)) {
            return true;
        }

        // Also treats a LooperQueue built on the main looper as the main queue.
        return currentQueue instanceof LooperQueue && Looper.getMainLooper().equals(((LooperQueue) currentQueue).getHandler().getLooper());
    }

    /**
     * create a custom queue
     *
     * @param queueBlock the name of Queue
     * @param priority   the priority of queue
     * @return the instance of the queue
     */
    @NotNull
    public static Queue createQueue(@NotNull String queueBlock, int priority) {
        return new CustomQueue(queueBlock, priority);
    }

    /**
     * create a queue witch can run block on the looper
     *
     * @param looper the looper to run
     * @return the instance of the queue
     */
    @NotNull
    public static Queue createQueue(@NotNull Looper looper) {
        return new LooperQueue(looper);
    }
}
