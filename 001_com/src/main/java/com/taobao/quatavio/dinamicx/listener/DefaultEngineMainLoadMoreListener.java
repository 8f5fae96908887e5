/*
 * Adapts the untabbed main-list load-more callbacks to an EngineCommonLoadMoreListener. That
 * listener queries the net model and asks it to fetch the next page.
 */
package com.taobao.quatavio.dinamicx.listener;

import android.app.Activity;
import android.os.Handler;

import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.quatavio.dinamicx.net.IDXCRenderNetModel;

public class DefaultEngineMainLoadMoreListener implements EngineMainLoadMoreListener {

    private EngineCommonLoadMoreListener engineCommonLoadMoreListener;

    public DefaultEngineMainLoadMoreListener(IDXCRenderNetModel dxcNetModel, Activity activity, Handler engineHandler) {
        // Each instance builds its own common listener from the same model, activity and handler.
        // The activity is kept only through a weak reference inside it.
        engineCommonLoadMoreListener = new EngineCommonLoadMoreListener(dxcNetModel,activity,engineHandler);
    }
    @Override
    public boolean isEnableLoadMore() {
        // Passes tab index -1, here and in onLoadMore, so the net model's hasMore and
        // loadNextPageData decide how -1 is handled.
        return engineCommonLoadMoreListener.isEnableLoadMoreWithTabIndex(-1);
    }

    @Override
    public boolean isShowBottomView() {
        return engineCommonLoadMoreListener.isShowBottomView();
    }

    @Override
    public void onLoadMore(IDXContainerLoadMoreController iDXContainerLoadMoreController) {
        engineCommonLoadMoreListener.onLoadMoreWithTabIndex(-1,iDXContainerLoadMoreController);
    }

    
}
