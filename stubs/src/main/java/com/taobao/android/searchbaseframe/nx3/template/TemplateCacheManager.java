/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.template;

/** Keeps downloaded templates through the app's cache adapter. */
public class TemplateCacheManager {

    private Object mAdapter;

    public void setAdapter(Object adapter) {
        mAdapter = adapter;
    }

    public Object getAdapter() {
        return mAdapter;
    }
}
