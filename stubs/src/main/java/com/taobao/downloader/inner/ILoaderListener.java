/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.inner;

/** Hears how a request goes; {@code onCompleted} gets the bytes written. */
public interface ILoaderListener extends IBaseLoaderListener {
    void onCompleted(boolean success, long size);
}
