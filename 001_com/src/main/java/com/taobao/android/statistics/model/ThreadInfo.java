/*
 * Captures a thread's system id, native peer, Java thread id, name, priority, group and stack at a
 * moment, and formats them for logs. The factories either take bare ids and leave the rest unset,
 * or copy everything from a live Thread. Fields other than tid and nativePeer stay writable, so a
 * caller can fill them in later.
 */
package com.taobao.android.statistics.model;

import android.os.Looper;

@SuppressWarnings("unused")
public class ThreadInfo {

    private static final String TAG = "ThreadInfo";
    private static final long INVALID_ID = -1L;
    private static final boolean SWITCH_PRINT_TRACE = true;

    public final long tid;
    public final long nativePeer;
    public ThreadGroup group;
    public String name;
    public int priority;
    /**
     * Java thread id; -1 until it is set from a Thread.
     */
    public long id = INVALID_ID;
    public StackTraceElement[] stackTraces;

    private ThreadInfo(long tid, long nativePeer) {
        this.tid = tid;
        this.nativePeer = nativePeer;
    }

    public static ThreadInfo create(long tid) {
        return create(tid, INVALID_ID);
    }

    public static ThreadInfo create(long tid, long nativePeer) {
        return new ThreadInfo(tid, nativePeer);
    }

    public static ThreadInfo create(long tid, Thread thread) {
        // The native peer is not read here and stays -1.
        final ThreadInfo threadInfo = ThreadInfo.create(tid, INVALID_ID);
        threadInfo.group = thread.getThreadGroup();
        threadInfo.stackTraces = thread.getStackTrace();
        threadInfo.name = thread.getName();
        threadInfo.id = thread.getId();
        threadInfo.priority = thread.getPriority();
        return threadInfo;
    }

    public boolean isUIThread() {
        // Compares the Java id with the main looper's thread id; an unset id of -1 never matches,
        // since Java thread ids are positive.
        return id == Looper.getMainLooper().getThread().getId();
    }

    public boolean isTidValid() {
        return id != INVALID_ID;
    }

    public static ThreadInfo create(Thread thread) {
        // Passes -1 as the system tid, so toString shows sysTid=-1.
        return create(INVALID_ID, thread);
    }

    public String getStackTraces(int line) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("↓ ").append(this).append(":\n");
        if (stackTraces != null && line < stackTraces.length) {
            for (int i = line; i < stackTraces.length; i++) {
                final StackTraceElement element = stackTraces[i];
                stringBuilder.append("\t→ ")
                        .append(element.getClassName())
                        .append(".").append(element.getMethodName())
                        .append("(")
                        .append(element.getFileName()).append(":").append(element.getLineNumber())
                        .append(")")
                        .append("\n");
            }
        }
        return stringBuilder.toString();
    }

    public String getStackTraces() {
        return getStackTraces(0);
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // The group name appears only when a group has been set.
        if (group != null) {
            stringBuilder.append("ThreadInfo[")
                    .append(name).append(",")
                    .append(priority).append(",")
                    .append(group.getName())
                    .append(",tid=").append(id).append(",sysTid=").append(tid)
                    .append("]");
        } else {
            stringBuilder.append("ThreadInfo[")
                    .append(name).append(",")
                    .append(priority)
                    .append(",tid=").append(id).append(",sysTid=").append(tid)
                    .append("]");
        }
        return stringBuilder.toString();
    }

}
