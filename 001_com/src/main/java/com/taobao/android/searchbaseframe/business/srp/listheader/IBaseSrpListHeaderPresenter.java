/*
 * Presenter contract for the list header, typed to its view and BaseSrpListHeaderWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;
public interface IBaseSrpListHeaderPresenter extends IPresenter<IBaseSrpListHeaderView, BaseSrpListHeaderWidget> {
}
