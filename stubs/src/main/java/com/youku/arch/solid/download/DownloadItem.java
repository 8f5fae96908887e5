/* Stand-in for the Solid native library loader's download item (com.youku.arch.solid.download.DownloadItem). See README. */
package com.youku.arch.solid.download;

import com.youku.arch.solid.NeedProcessDownloadItem;

/**
 * One file to download, known by its name. The downloader stand-in fetches nothing, so only the
 * name is kept; the URL, MD5, folder and priority its builder takes are read by nothing here.
 */
public class DownloadItem {
    private final String name;

    private DownloadItem(Builder b) {
        this.name = b.name;
    }

    public String getName() {
        return name;
    }

    /** What to do with the file after download; nothing in this build attaches one, so none. */
    public NeedProcessDownloadItem getNeedProcessItem() {
        return null;
    }

    public static class Builder {
        private String name;

        public Builder url(String url) {
            return this;
        }

        public Builder md5(String md5) {
            return this;
        }

        public Builder savePath(String savePath) {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder priority(DownloadTask.Priority priority) {
            return this;
        }

        public DownloadItem build() {
            return new DownloadItem(this);
        }
    }
}
