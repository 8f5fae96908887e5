/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

/**
 * Loads the next page of a container without tabs when its end is reached.
 */
public interface EngineMainLoadMoreListener {

    boolean isEnableLoadMore();

    boolean isShowBottomView();

    void onLoadMore(IDXContainerLoadMoreController controller);
}
