/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

/** The current network: type 0 none, 1 metered Wi-Fi, 2 mobile or other, 4 Wi-Fi; and its speed. */
public class NetworkStatus {
    public int netType;
    public int bandWidth;

    @Override
    public String toString() {
        return "NetworkStatus{netType=" + netType + ", bandWidth=" + bandWidth + "}";
    }
}
