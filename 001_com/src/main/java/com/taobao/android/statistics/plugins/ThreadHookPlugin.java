/*
 * Tracks thread lifecycle messages. It logs thread creation with a stack, and fills in a
 * ThreadInfo for a new thread by matching native peers against live Java threads. It keeps
 * ThreadInfo entries by system tid until a destroy message removes them, and keeps a running
 * thread count. Each Java thread's native peer is read through a Thread field opened by reflection
 * once per class load. Destroy can only find threads that code 1 stored first.
 */
package com.taobao.android.statistics.plugins;

import android.os.Message;

import androidx.collection.LongSparseArray;

import com.taobao.android.statistics.base.Log;
import com.taobao.android.statistics.model.ThreadInfo;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadHookPlugin implements BasePlugin {

    private static final String TAG = "nexus_thread_hook";
    private static final Field NATIVE_PEER_FIELD;

    static {
        // Stays null when the runtime's Thread has no such field, and getNativePeer then returns
        // -1.
        Field nativePeerFieldCache = null;
        try {
            nativePeerFieldCache = Thread.class.getDeclaredField("nativePeer");
            nativePeerFieldCache.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // field not present on this runtime
        }

        NATIVE_PEER_FIELD = nativePeerFieldCache;
    }

    private static long getNativePeer(Thread thread) {
        try {
            // Unboxes the stored long; -1 when access is refused or the field is absent.
            if (NATIVE_PEER_FIELD == null) {
                return -1L;
            }
            return (long) NATIVE_PEER_FIELD.get(thread);
        } catch (IllegalAccessException e) {
            return -1L;
        }
    }

    /**
     * Running thread count, raised and lowered by code 3 messages.
     */
    private final AtomicInteger counter = new AtomicInteger(0);
    /**
     * ThreadInfo by system tid, filled by code 1 and emptied by code 2.
     */
    private final LongSparseArray<ThreadInfo> threadInfoMap = new LongSparseArray<ThreadInfo>();

    private boolean handleThreadCreate(Message message) {
        final ThreadInfo threadInfo = (ThreadInfo) message.obj;
        // Skips the first 5 stack frames when printing.
        Log.e(TAG, "[Event] + create new thread on %s: \n%s", threadInfo, threadInfo.getStackTraces(5));
        return true;
    }

    private boolean handleThreadCreated(Message message) {
        final ThreadInfo threadInfo = (ThreadInfo) message.obj;
        // activeCount is only an estimate; enumerate fills at most the array's length and returns
        // how many it stored, so any threads beyond that are not checked.
        final Thread[] activeThreads = new Thread[Thread.activeCount()];
        final int n = Thread.enumerate(activeThreads);
        for (int i = 0; i < n; i++) {
            final Thread thread = activeThreads[i];
            final long nativePeer = getNativePeer(thread);
            // The first thread with the same native peer is taken as the new thread.
            if (threadInfo.nativePeer == nativePeer) {
                threadInfo.name = thread.getName();
                threadInfo.group = thread.getThreadGroup();
                threadInfo.priority = thread.getPriority();
                threadInfo.stackTraces = thread.getStackTrace();
                threadInfo.id = thread.getId();
                Log.e(TAG, "[Event] + created %s",
                        threadInfo
                );
                return true;
            }
        }
        // False when no live thread matches.
        return false;
    }

    private boolean handleThreadCreatedAsync(Message message) {
        final ThreadInfo threadInfo = (ThreadInfo) message.obj;
        threadInfoMap.put(threadInfo.tid, threadInfo);
        return true;
    }

    private boolean handleThreadStatistics(Message message) {
        // arg1: 0 = thread created, 1 = thread destroyed
        if (message.arg1 == 0) {
            // e.g. two create reports followed by one destroy log 1, 2, then 1.
            Log.e(TAG, "[Statistics] current thread counts: " + counter.incrementAndGet());
        } else if (message.arg1 == 1) {
            Log.e(TAG, "[Statistics] current thread counts: " + counter.decrementAndGet());
        } else {
            return false;
        }
        return true;
    }

    private boolean handleThreadDestroy(Message message) {
        // arg1 is an int tid, widened to long for the lookup.
        final int tid = message.arg1;
        final ThreadInfo threadInfo = threadInfoMap.get(tid, null);
        if (threadInfo != null) {
            threadInfoMap.remove(tid);
            Log.e(TAG, "[Event] - destroyed %s",
                    threadInfo
            );
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case -1: { // thread create
                return handleThreadCreate(message);
            }
            case 0: { // thread created
                return handleThreadCreated(message);
            }
            case 1: { // thread created, async
                return handleThreadCreatedAsync(message);
            }
            case 2: { // thread destroy
                return handleThreadDestroy(message);
            }
            case 3: { // thread statistics
                return handleThreadStatistics(message);
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "ThreadHookPlugin";
    }
}
