/*
 * Forwards each tabbed load-more callback unchanged to an EngineCommonLoadMoreListener built from
 * the same net model, activity and handler. Paging state therefore stays in the net model, keyed
 * by tab index.
 */
package com.taobao.quatavio.dinamicx.listener;

import android.app.Activity;
import android.os.Handler;

import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.quatavio.dinamicx.net.IDXCRenderNetModel;

public class DefaultEngineTabLoadMoreListener implements EngineTabLoadMoreListener {

    private EngineCommonLoadMoreListener engineCommonLoadMoreListener;

    public DefaultEngineTabLoadMoreListener(IDXCRenderNetModel dxcNetModel, Activity activity, Handler engineHandler) {
        // Null arguments do not fail here, because the common listener checks the model and
        // handler before each use.
        engineCommonLoadMoreListener = new EngineCommonLoadMoreListener(dxcNetModel,activity,engineHandler);
    }

    @Override
    public boolean isEnableLoadMoreWithTabIndex(int tabIndex) {
        return engineCommonLoadMoreListener.isEnableLoadMoreWithTabIndex(tabIndex);
    }

    @Override
    public boolean isShowBottomView() {
        return engineCommonLoadMoreListener.isShowBottomView();
    }

    @Override
    public void onLoadMoreWithTabIndex(int tabIndex, IDXContainerLoadMoreController iDXContainerLoadMoreController) {
        // The tab index reaches the model's loadNextPageData as given, together with the activity
        // and handler.
        engineCommonLoadMoreListener.onLoadMoreWithTabIndex(tabIndex,iDXContainerLoadMoreController);
    }
}
