/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.download.impl;

/** The download-manager downloader: the same fetch as {@link HUCDownloader}. */
public class DMDownloader extends HUCDownloader {
}
