/*
 * View contract for the page loading indicator, rooted at a FrameLayout; it adds no methods.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;
public interface IBaseSrpPageLoadingView extends IView<FrameLayout, IBaseSrpPageLoadingPresenter> {
}
