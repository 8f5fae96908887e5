/*
 * Describes one file event: its path, fd, owning ThreadInfo and creation time, plus writable
 * result and nativeTraces slots that are set after creation.
 */
package com.taobao.android.statistics.model;

public class FileInfo {

    public final String path;
    public final ThreadInfo threadInfo;
    public final boolean isCreatedFromUIThread;
    public final long timestamp;

    public String nativeTraces;
    public final int fd;
    public int result;

    private FileInfo(int tid, String path, int fd, ThreadInfo threadInfo) {
        // True when the given tid equals threadInfo.tid; the int is widened to long for the
        // comparison.
        this.isCreatedFromUIThread = (tid == threadInfo.tid);
        this.path = path;
        this.fd = fd;
        this.threadInfo = threadInfo;
        timestamp = System.currentTimeMillis();
    }

    public static FileInfo create(int tid, String path, ThreadInfo threadInfo) {
        // Uses fd -1 for events that have no descriptor yet.
        return create(tid, path, -1, threadInfo);
    }

    public static FileInfo create(int tid, String path, int fd, ThreadInfo threadInfo) {
        return new FileInfo(tid, path, fd, threadInfo);
    }

}
