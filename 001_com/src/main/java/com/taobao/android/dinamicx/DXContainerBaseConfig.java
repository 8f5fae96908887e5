package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.widget.recycler.refresh.TBAbsRefreshHeader;

/**
 * What an engine's list containers use: their pull-to-refresh header by container type.
 */
public class DXContainerBaseConfig {

    /** The header for the container type; null for the list's own default. */
    public TBAbsRefreshHeader getRefreshHeaderView(String containerType) {
        return null;
    }
}
