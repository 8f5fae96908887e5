/* Stand-in for the Solid native library loader's download item (com.youku.arch.solid.download.DownloadItem). See README. */
package com.youku.arch.solid.download;

import com.youku.arch.solid.NeedProcessDownloadItem;

/** One file to download: where from, its MD5, where to and under which name, how urgent, and what to do with it after. */
public class DownloadItem {
    private final String url;
    private final String md5;
    private final String savePath;
    private final String name;
    private final DownloadTask.Priority priority;
    private final NeedProcessDownloadItem needProcessItem;

    private DownloadItem(Builder b) {
        this.url = b.url;
        this.md5 = b.md5;
        this.savePath = b.savePath;
        this.name = b.name;
        this.priority = b.priority;
        this.needProcessItem = b.needProcessItem;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getName() {
        return name;
    }

    public DownloadTask.Priority getPriority() {
        return priority;
    }

    public NeedProcessDownloadItem getNeedProcessItem() {
        return needProcessItem;
    }

    public static class Builder {
        private String url;
        private String md5;
        private String savePath;
        private String name;
        private DownloadTask.Priority priority = DownloadTask.Priority.NORMAL;
        private NeedProcessDownloadItem needProcessItem;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder priority(DownloadTask.Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder needProcessItem(NeedProcessDownloadItem item) {
            this.needProcessItem = item;
            return this;
        }

        public DownloadItem build() {
            return new DownloadItem(this);
        }
    }
}
