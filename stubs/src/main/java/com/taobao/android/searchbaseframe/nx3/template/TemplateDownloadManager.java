/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.template;

/** Fetches templates; a cache provider may answer first. No template server here. */
public class TemplateDownloadManager {

    /** Answers a template url from a local cache; null means not cached. */
    public interface DownloadCacheProvider {
        byte[] syncReadFile(com.taobao.android.searchbaseframe.SCore core, String url);
    }

    private Object mCacheProvider;

    public void setCacheProvider(Object provider) {
        mCacheProvider = provider;
    }
}
