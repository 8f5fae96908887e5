/*
 * Gathers five pluggable parts into one object that the nested Builder fills: a config, a data
 * handler, a page cache handler, a resource handler and a result handler. The Builder creates the
 * adapter up front, and each setter writes straight into that instance. build() then links the
 * adapter back to its Builder and returns it. The getters hand the parts back, and any part that
 * was never set stays null.
 */
package com.taobao.pha.core.nsr;

public class NSRAdapter {
    /**
     * Private, so instances come only from Builder.
     */
    private NSRAdapter() {

    }

    public static class Builder {
        /**
         * Created in the Builder constructor and mutated directly by every setter, so a setter
         * called after build() still changes the adapter already returned.
         */
        private NSRAdapter mAdapter;

        public Builder() {
            mAdapter = new NSRAdapter();
        }

        /**
         * Calling build() more than once returns the same adapter each time, not a new one.
         */
        public NSRAdapter build() {
            mAdapter.mBuilder = this;
            return mAdapter;
        }

        public Builder setConfig(INSRConfig config) {
            mAdapter.mNSRConfig = config;
            return this;
        }

        public Builder setDataHandler(INSRDataHandler dataHandler) {
            mAdapter.mNSRDataHandler = dataHandler;
            return this;
        }

        public Builder setPageCacheHandler(INSRPageCacheHandler pageCacheHandler) {
            mAdapter.mPageCacheHandler = pageCacheHandler;
            return this;
        }

        public Builder setResourceHandler(INSRResourceHandler resourceHandler) {
            mAdapter.mModuleResourceHandler = resourceHandler;
            return this;
        }

        public Builder setResultHandler(INSRResultHandler resultHandler) {
            mAdapter.mNSRResultHandler = resultHandler;
            return this;
        }
    }

    private Builder mBuilder;
    private INSRConfig mNSRConfig;

    private INSRDataHandler mNSRDataHandler;
    private INSRPageCacheHandler mPageCacheHandler;
    private INSRResourceHandler mModuleResourceHandler;
    private INSRResultHandler mNSRResultHandler;

    /**
     * Returns the Builder whose setters still write into this adapter.
     */
    public Builder builder() {
        return mBuilder;
    }

    public INSRConfig getConfig() {
        return mNSRConfig;
    }

    public INSRDataHandler getDataHandler() {
        return mNSRDataHandler;
    }

    public INSRPageCacheHandler getPageCacheHandler() {
        return mPageCacheHandler;
    }

    public INSRResourceHandler getResourceHandler() {
        return mModuleResourceHandler;
    }

    public INSRResultHandler getResultHandler() {
        return mNSRResultHandler;
    }
}
