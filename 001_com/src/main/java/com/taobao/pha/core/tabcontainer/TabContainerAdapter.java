/*
 * Holds the tab container configuration, set through the nested Builder; the private constructor
 * makes the Builder the only way to get an instance.
 */
package com.taobao.pha.core.tabcontainer;

/**
 * 业务方 TabContainer 的适配通道
 */
public class TabContainerAdapter {

    private ITabContainerConfig mConfig;

    public ITabContainerConfig getConfig() {
        return mConfig;
    }

    private TabContainerAdapter() {};

    /**
     * Each Builder creates one adapter up front and setConfig changes it in place, so build
     * returns that same instance every time.
     */
    public static class Builder {
        private TabContainerAdapter mAdapter;

        public Builder() {
            mAdapter = new TabContainerAdapter();
        }

        public TabContainerAdapter build() {
            return mAdapter;
        }

        public Builder setConfig(ITabContainerConfig config) {
            mAdapter.mConfig = config;
            return this;
        }
    }
}
