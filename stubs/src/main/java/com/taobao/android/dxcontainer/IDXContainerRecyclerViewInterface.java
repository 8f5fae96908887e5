/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the RecyclerViews of containers.
 */
public interface IDXContainerRecyclerViewInterface {

    RecyclerView newRecyclerView(Context context, DXContainerRecyclerViewOption option);

    /** Sets the view up; false to leave it to the container. */
    boolean setRecyclerViewAttr(RecyclerView recyclerView, DXContainerRecyclerViewOption option);
}
