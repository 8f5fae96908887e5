/* Stand-in for the TLog SDK parts not in the tree (com.taobao.tao.log.monitor, com.taobao.android.tlog.*). */
package com.taobao.tao.log.monitor;

/** Hears the stages of TLog's work. */
public interface TLogMonitor {
    void stageError(String stage, String requestId, String info);

    void stageInfo(String stage, String requestId, String info);

    void stageError(String stage, String requestId, Throwable e);
}
