/*
 * Holds the prefetch config and handler, built only through the nested Builder because the
 * constructor is private. Either getter returns null for a part the builder never set.
 */
package com.taobao.pha.core.prefetch;

public class PrefetchDataAdapter {

    private IPrefetchDataHandler mPrefetchDataHandler;

    public IPrefetchDataConfig getConfig() {
        return mConfig;
    }

    private IPrefetchDataConfig mConfig;

    public IPrefetchDataHandler getHandler() {
        return mPrefetchDataHandler;
    }

    private PrefetchDataAdapter() {}

    /**
     * Each Builder creates one adapter up front, so build() returns that same instance every time,
     * and later setter calls still change it.
     */
    public static class Builder {
        private PrefetchDataAdapter mAdapter;
        public Builder() {
            mAdapter = new PrefetchDataAdapter();
        }
        public PrefetchDataAdapter build(){
            return mAdapter;
        }
        public Builder setConfig(IPrefetchDataConfig config) {
            mAdapter.mConfig = config;
            return this;
        }
        public Builder setHandler(IPrefetchDataHandler handler) {
            mAdapter.mPrefetchDataHandler = handler;
            return this;
        }
    }
}
