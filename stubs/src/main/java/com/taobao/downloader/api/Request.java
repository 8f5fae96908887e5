/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.api;

import com.taobao.downloader.inner.IBaseLoaderListener;

/** One file to fetch into a folder, made with {@link Build}. */
public class Request {
    /** The networks a request may use. */
    public enum Network {
        MOBILE, WIFI, NONE
    }

    public String url;
    public String name;
    public String cachePath;
    public IBaseLoaderListener listener;
    volatile boolean canceled;

    @Override
    public String toString() {
        return "Request{url=" + url + ", name=" + name + ", cachePath=" + cachePath + "}";
    }

    public static class Build {
        private final Request request = new Request();

        public Build setUrl(String url) {
            request.url = url;
            return this;
        }

        public Build setName(String name) {
            request.name = name;
            return this;
        }

        public Build setCachePath(String cachePath) {
            request.cachePath = cachePath;
            return this;
        }

        public Build setListener(IBaseLoaderListener listener) {
            request.listener = listener;
            return this;
        }

        public Request build() {
            return request;
        }
    }
}
