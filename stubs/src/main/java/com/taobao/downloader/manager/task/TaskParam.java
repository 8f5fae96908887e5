/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.List;

/** One request's hold on its tasks: its id, state, settings and listener. */
public class TaskParam {
    public int taskId;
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
