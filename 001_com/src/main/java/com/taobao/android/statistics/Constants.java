/*
 * Message codes placed in Message.what so that plugins can tell which thread, file or
 * native-memory event is being dispatched.
 */
package com.taobao.android.statistics;

public class Constants {
    public static final int MSG_THREAD_CREATE = -1;
    public static final int MSG_THREAD_CREATED = 0;
    public static final int MSG_THREAD_CREATED_ASYNC = 1;
    public static final int MSG_THREAD_DESTROY = 2;
    public static final int MSG_THREAD_STATISTICS = 3;
    /**
     * ADD and DEL are not what codes: they ride in arg1 of an MSG_THREAD_STATISTICS message, so
     * sharing 0 and 1 with the created codes causes no clash.
     */
    public static final int MSG_THREAD_STATISTICS_ADD = 0;
    public static final int MSG_THREAD_STATISTICS_DEL = 1;
    public static final int MSG_FILE_OPEN = 4;
    public static final int MSG_FILE_OPENED = 5;
    public static final int MSG_FILE_CLOSE = 6;
    public static final int MSG_MEM_DUMP = 7;
    public static final int MSG_MEM_ALLOCATOR = 8;
}
