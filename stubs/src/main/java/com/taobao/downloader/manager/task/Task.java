/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

/** One file to download into a folder, and how it went. Equal tasks have the same URL and folder. */
public class Task {
    public Item item;
    public Param param;
    public String storeDir;
    public boolean foreground;
    public boolean success = true;
    public int errorCode;
    public String errorMsg;
    /** Where the file lies once downloaded. */
    public String storeFilePath;
    public long downloadSize;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Task)) {
            return false;
        }
        Task other = (Task) o;
        return eq(url(), other.url()) && eq(storeDir, other.storeDir);
    }

    @Override
    public int hashCode() {
        String url = url();
        return (url == null ? 0 : url.hashCode()) * 31 + (storeDir == null ? 0 : storeDir.hashCode());
    }

    private String url() {
        return item == null ? null : item.url;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "Task{item=" + item + ", storeDir=" + storeDir + ", success=" + success + ", errorCode=" + errorCode
                + ", errorMsg=" + errorMsg + ", storeFilePath=" + storeFilePath + "}";
    }
}
