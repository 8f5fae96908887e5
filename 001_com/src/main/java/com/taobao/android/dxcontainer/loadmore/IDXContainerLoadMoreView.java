package com.taobao.android.dxcontainer.loadmore;

/**
 *
 * 瀑布流加载更多View接口
 *
 */

public interface IDXContainerLoadMoreView {

    /**
     *
     * @param statusText          状态显示的文本内容
     * @param state              状态：取值是{@link IDXContainerLoadMoreController#STATE_NO_MORE},
     *                           {@link IDXContainerLoadMoreController#STATE_LOADING},
     *                           {@link IDXContainerLoadMoreController#STATE_NORMAL},
     *                           {@link IDXContainerLoadMoreController#STATE_FAILED}
     */
    void setViewState(String statusText, int state);

}
