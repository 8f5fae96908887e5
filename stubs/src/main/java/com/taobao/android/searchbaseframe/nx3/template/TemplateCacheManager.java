/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.template;

/** Keeps downloaded templates through the app's cache adapter. */
public class TemplateCacheManager {

    /** A file cache for template bytes that can be emptied. */
    public interface ClearableFileCacheAdapter {
        boolean ensureCacheInited();
        boolean isFileExist(String fileName);
        byte[] loadTemplate(String fileName);
        void removeAllCache();
        boolean saveTemplate(String fileName, byte[] bytes);
    }

    private Object mAdapter;

    public void setAdapter(Object adapter) {
        mAdapter = adapter;
    }
}
