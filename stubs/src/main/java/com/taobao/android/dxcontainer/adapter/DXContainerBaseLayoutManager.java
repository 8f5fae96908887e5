/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer.adapter;

import android.content.Context;

import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;

/**
 * The layout manager of a container's list.
 */
public class DXContainerBaseLayoutManager extends VirtualLayoutManager {

    public DXContainerBaseLayoutManager(Context context) {
        super(context);
    }
}
