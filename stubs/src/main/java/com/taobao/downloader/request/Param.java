/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.request;

/** How the files of a {@link DownloadRequest} are fetched and stored. */
public class Param {
    public String bizId;
    /** The folder the files are stored in. */
    public String fileStorePath;
    /** Higher goes first. */
    public int priority;
    /** Network types allowed, a mask of 1 (metered Wi-Fi), 2 (mobile) and 4 (Wi-Fi); all by default. */
    public int network = 7;
    public boolean foreground;
    /** What a failure does: 0 cancels the request, 1 reports it at once, 2 waits for another network. */
    public int callbackCondition = 1;
    public boolean askIfNetLimit;
    /** 1 picks the download-manager downloader, any other value the plain one. */
    public int downloadStrategy;

    @Override
    public String toString() {
        return "Param{bizId=" + bizId + ", fileStorePath=" + fileStorePath + ", priority=" + priority
                + ", network=" + network + "}";
    }
}
