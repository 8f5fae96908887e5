/*
 * Holds the load-more logic that both the main and the tab listeners delegate to, backed by an
 * IDXCRenderNetModel. Whether more pages exist and whether the footer shows are both read from the
 * model. A load-more request asks the model to fetch the next page, passing the activity and
 * handler. With a null model both queries return false and the request does nothing. The nested
 * class supplies fixed footer texts and uses the same text for failure and for end of list.
 */
package com.taobao.quatavio.dinamicx.listener;

import android.app.Activity;
import android.os.Handler;

import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreStateText;
import com.taobao.quatavio.dinamicx.net.IDXCRenderNetModel;
import com.taobao.quatavio.utils.MJLogUtil;

import java.lang.ref.WeakReference;

public class EngineCommonLoadMoreListener implements EngineTabLoadMoreListener {

    private IDXCRenderNetModel dxcNetModel;

    /**
     * Weak, so this listener does not keep the activity alive. get() returns whatever is still
     * referenced at request time.
     */
    private WeakReference<Activity> weakReference;

    private Handler handler;

    public EngineCommonLoadMoreListener(IDXCRenderNetModel dxcNetModel,Activity activity,Handler engineHandler){
        this.dxcNetModel = dxcNetModel;
        this.handler = engineHandler;
        this.weakReference = new WeakReference<Activity>(activity);
    }

    @Override
    public boolean isEnableLoadMoreWithTabIndex(int tabIndex) {
        //防御一下
        MJLogUtil.logI("DXConstants", "isEnableLoadMoreWithTabIndex");
        if(dxcNetModel != null){
            return dxcNetModel.hasMore(tabIndex);
        }else {
            return false;
        }
    }

    @Override
    public boolean isShowBottomView() {
        MJLogUtil.logI("DXConstants", "isShowBottomView" + (dxcNetModel != null && dxcNetModel.isSupportLoadMore()));
        return (dxcNetModel != null && dxcNetModel.isSupportLoadMore());
    }

    @Override
    public void onLoadMoreWithTabIndex(int tabIndex, IDXContainerLoadMoreController iDXContainerLoadMoreController) {
        MJLogUtil.logI("DXConstants", "onLoadMoreWithTabIndex");
        // The request is dropped silently unless the model, reference and handler are all present.
        // The controller argument is not used here.
        if(dxcNetModel != null && weakReference != null && handler != null){
            dxcNetModel.loadNextPageData(weakReference.get(), handler,tabIndex);
        }
    }

    public static class DefaultIDXContainerLoadMoreStateText implements IDXContainerLoadMoreStateText {
        @Override
        public String getFailedText() {
            return "喵~已经逛到底咯";
        }

        @Override
        public String getLoadingText() {
            return "正在加载中";
        }

        @Override
        public String getNoMoreText() {
            return "喵~已经逛到底咯";
        }

        @Override
        public String getNormalText() {
            return "加载更多";
        }
    }
}
