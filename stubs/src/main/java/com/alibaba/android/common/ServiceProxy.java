/* Stand-in for the service proxy of the maker's common library (com.alibaba.android.common.*): services the app registers, looked up by key. See README. */
package com.alibaba.android.common;

import android.content.Context;

/** Serves the app's shared services (a logger, a thread pool ...) by key. */
public interface ServiceProxy {

    /** @return the service of this key, or null */
    Object getService(String serviceKey);

    void setApplicationContext(Context context);

    Context getApplicationContext();
}
