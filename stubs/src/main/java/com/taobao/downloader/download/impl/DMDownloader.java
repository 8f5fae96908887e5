/* Stand-in for the downloader SDK (com.taobao.downloader.*): no network fetch; a file: URL or a local path is copied, any other URL fails. */
package com.taobao.downloader.download.impl;

/** The download-manager downloader: the same local copy as {@link HUCDownloader}. */
public class DMDownloader extends HUCDownloader {
}
