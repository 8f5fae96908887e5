/*
 * Runs each submitted Runnable under whatever threading an implementation chooses.
 */
package com.taobao.downloader.adpater;

public interface ThreadExecutor {
    void execute(Runnable r);
}
