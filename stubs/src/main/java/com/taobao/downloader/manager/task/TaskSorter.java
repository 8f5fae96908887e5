/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Orders tasks: higher priority first, then by their place in the request. */
public class TaskSorter {
    public void sort(List<UnifiedTask> tasks) {
        Collections.sort(tasks, new Comparator<UnifiedTask>() {
            @Override
            public int compare(UnifiedTask a, UnifiedTask b) {
                if (a.priority != b.priority) {
                    return a.priority > b.priority ? -1 : 1;
                }
                return Integer.compare(a.order, b.order);
            }
        });
    }
}
