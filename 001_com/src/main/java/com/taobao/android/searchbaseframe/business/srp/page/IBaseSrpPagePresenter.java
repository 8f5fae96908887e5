/*
 * Presenter contract for the search page; it adds no methods to IPresenter.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;
public interface IBaseSrpPagePresenter extends IPresenter<IBaseSrpPageView, BaseSrpPageWidget> {
}
