/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

/**
 * What every container shares: how its lists are made.
 */
public class DXContainerGlobalInitConfig {

    final IDXContainerRecyclerViewInterface recyclerViewBuilder;

    private DXContainerGlobalInitConfig(Builder builder) {
        recyclerViewBuilder = builder.recyclerViewBuilder;
    }

    public static class Builder {
        private IDXContainerRecyclerViewInterface recyclerViewBuilder;

        public Builder withRecyclerViewBuilder(IDXContainerRecyclerViewInterface builder) {
            recyclerViewBuilder = builder;
            return this;
        }

        public DXContainerGlobalInitConfig build() {
            return new DXContainerGlobalInitConfig(this);
        }
    }
}
