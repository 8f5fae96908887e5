/*
 * Presenter contract for the view pager, implemented by BaseSrpViewPagerPresenter.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import com.taobao.android.searchbaseframe.widget.IPresenter;
public interface IBaseSrpViewPagerPresenter extends IPresenter<IBaseSrpViewPagerView, BaseSrpViewPagerWidget> {
}
