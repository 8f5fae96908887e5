/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

/** A task with one request's hold on it. */
public class Pair {
    public Task task;
    public TaskParam taskParam;

    public Pair(Task task, TaskParam taskParam) {
        this.task = task;
        this.taskParam = taskParam;
    }
}
