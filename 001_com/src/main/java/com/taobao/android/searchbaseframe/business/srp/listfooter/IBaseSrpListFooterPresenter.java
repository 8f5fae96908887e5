/*
 * Presenter contract for the list footer, typed to its view and BaseSrpListFooterWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;
public interface IBaseSrpListFooterPresenter extends IPresenter<IBaseSrpListFooterView, BaseSrpListFooterWidget> {
}
