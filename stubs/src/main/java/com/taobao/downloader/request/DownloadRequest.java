/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

/** Files to download and how. */
public class DownloadRequest {
    public List<Item> downloadList = new ArrayList<Item>();
    public Param downloadParam = new Param();
}
