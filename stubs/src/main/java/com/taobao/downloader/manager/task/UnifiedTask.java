/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

/** A task with the settings merged from all requests that hold it, for sorting. */
public class UnifiedTask {
    public Task item;
    public int priority = Integer.MIN_VALUE;
    /** Place in its request's items. */
    public int order;
    public int network;
}
