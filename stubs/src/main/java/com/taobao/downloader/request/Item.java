/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.request;

/** One file of a {@link DownloadRequest}: where it comes from and the name it is stored under. */
public class Item {
    public String url;
    public String name;
    /** Expected length in bytes, 0 if not known. */
    public long size;

    public Item() {
    }

    @Override
    public String toString() {
        return "Item{url=" + url + ", name=" + name + ", size=" + size + "}";
    }
}
