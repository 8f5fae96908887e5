/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import com.taobao.android.dxcontainer.loadmore.AbsDXContainerLoadMoreViewBuilder;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreStateText;

/**
 * The configuration of one container engine.
 */
public class DXContainerEngineConfig {

    final String bizType;
    final String subBizType;
    final boolean enableDXCRootView;
    final int defaultSelectedTab;
    final IDXContainerLoadMoreStateText loadMoreStateText;
    final AbsDXContainerLoadMoreViewBuilder loadMoreViewBuilder;
    final IDXContainerRecyclerViewInterface recyclerViewBuilder;

    private DXContainerEngineConfig(Builder b) {
        bizType = b.bizType;
        subBizType = b.subBizType;
        enableDXCRootView = b.enableDXCRootView;
        defaultSelectedTab = b.defaultSelectedTab;
        loadMoreStateText = b.loadMoreStateText;
        loadMoreViewBuilder = b.loadMoreViewBuilder;
        recyclerViewBuilder = b.recyclerViewBuilder;
    }

    public static class Builder {
        private final String bizType;
        private String subBizType;
        private boolean enableDXCRootView;
        private int defaultSelectedTab;
        private IDXContainerLoadMoreStateText loadMoreStateText;
        private AbsDXContainerLoadMoreViewBuilder loadMoreViewBuilder;
        private IDXContainerRecyclerViewInterface recyclerViewBuilder;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withEnableDXCRootView(boolean enable) {
            enableDXCRootView = enable;
            return this;
        }

        public Builder withDefaultSelectedTab(int tab) {
            defaultSelectedTab = tab;
            return this;
        }

        public Builder withSubBizType(String subBizType) {
            this.subBizType = subBizType;
            return this;
        }

        public Builder withIDXCLoadMoreStateText(IDXContainerLoadMoreStateText text) {
            loadMoreStateText = text;
            return this;
        }

        public Builder withDXCLoadMoreViewBuilder(AbsDXContainerLoadMoreViewBuilder builder) {
            loadMoreViewBuilder = builder;
            return this;
        }

        public Builder withRecyclerViewBuilder(IDXContainerRecyclerViewInterface builder) {
            recyclerViewBuilder = builder;
            return this;
        }

        public DXContainerEngineConfig build() {
            return new DXContainerEngineConfig(this);
        }
    }
}
