/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

import java.util.ArrayList;
import java.util.List;

/** Picks the tasks that may run now: the first {@link #MAX_RUNNING} of the sorted list. */
public class TaskSelector {
    public static final int MAX_RUNNING = 3;

    public List<Task> select(List<Task> sorted) {
        List<Task> out = new ArrayList<Task>();
        for (Task task : sorted) {
            if (out.size() >= MAX_RUNNING) {
                break;
            }
            out.add(task);
        }
        return out;
    }
}
