/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.request;

/** Changes to a running request's {@link Param}; a null field stays as it is. */
public class ModifyParam {
    public Integer network;
    public Boolean foreground;
    public Integer callbackCondition;
}
