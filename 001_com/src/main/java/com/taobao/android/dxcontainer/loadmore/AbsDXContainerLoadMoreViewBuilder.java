package com.taobao.android.dxcontainer.loadmore;

import android.content.Context;

/**
 * LoadMoreView Builder抽象类
 */

public abstract class AbsDXContainerLoadMoreViewBuilder {

    /**
     * 创建一个LoadMoreView
     * @param mContext
     * @return
     */
    public abstract IDXContainerLoadMoreView createLoadMoreView(Context mContext);
}
