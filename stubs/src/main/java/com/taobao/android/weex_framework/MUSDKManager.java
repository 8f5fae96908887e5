/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSDKManager {
    private static final MUSDKManager INSTANCE = new MUSDKManager();

    public static MUSDKManager getInstance() {
        return INSTANCE;
    }
    private volatile com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter storageAdapter;

    /** The storage the pages' storage module uses; none until the host sets one. */
    public com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public void setStorageAdapter(com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter adapter) {
        storageAdapter = adapter;
    }
    private volatile Object wxVideoResolver;

    /** The host's video resolver (a weex_plugin.common.WeexVideoResolver), or null when none is set. */
    public Object getWxVideoResolver() {
        return wxVideoResolver;
    }

    private volatile com.taobao.android.weex_framework.adapter.IMUSExceptionAdapter exceptionAdapter;

    /** The host's error reporter, or null when none is set. */
    public com.taobao.android.weex_framework.adapter.IMUSExceptionAdapter getExceptionAdapter() {
        return exceptionAdapter;
    }
}
