/* Stand-in for the downloader SDK (com.taobao.downloader.*): no network fetch; a file: URL or a local path is copied, any other URL fails. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.List;

/** One request's hold on its tasks: its id, state, settings and listener. */
public class TaskParam {
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_PAUSED = 1;
    public static final int STATUS_CANCELED = 2;

    public int taskId;
    /** {@link #STATUS_RUNNING}, {@link #STATUS_PAUSED} or {@link #STATUS_CANCELED}. */
    public int status;
    public Param userParam;
    /** The request's items in the order given. */
    public List<Item> inputItems;
    public TaskListener listener;

    @Override
    public String toString() {
        return "TaskParam{taskId=" + taskId + ", status=" + status + ", userParam=" + userParam + "}";
    }
}
