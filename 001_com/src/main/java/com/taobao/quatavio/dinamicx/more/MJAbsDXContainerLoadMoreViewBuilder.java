/*
 * Load-more builder that supplies MJDXContainerDefaultLoadMoreView as the container footer,
 * creating a new instance with the given context on each call.
 */
package com.taobao.quatavio.dinamicx.more;

import android.content.Context;

import com.taobao.android.dxcontainer.loadmore.AbsDXContainerLoadMoreViewBuilder;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreView;

public class MJAbsDXContainerLoadMoreViewBuilder extends AbsDXContainerLoadMoreViewBuilder {

    /**
     * 创建 LoadMoreView
     *
     * @param context
     * @return LoadMoreView
     */
    @Override
    public IDXContainerLoadMoreView createLoadMoreView(Context context) {
        return new MJDXContainerDefaultLoadMoreView(context);
    }
}
