/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.api;

/** Settings of the request queue, made with {@link Build}. */
public class QueueConfig {
    public boolean allowStop = true;
    public boolean autoResumeLimitReq;
    public int threadPoolSize = 3;
    public Request.Network network = Request.Network.WIFI;

    public static class Build {
        private final QueueConfig config = new QueueConfig();

        public Build setAllowStop(boolean allowStop) {
            config.allowStop = allowStop;
            return this;
        }

        public Build setAutoResumeLimitReq(boolean autoResume) {
            config.autoResumeLimitReq = autoResume;
            return this;
        }

        public Build setThreadPoolSize(int size) {
            config.threadPoolSize = size;
            return this;
        }

        public Build setNetwork(Request.Network network) {
            config.network = network;
            return this;
        }

        public QueueConfig build() {
            return config;
        }
    }
}
