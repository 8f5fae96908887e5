/*
 * Presenter contract of an xsl tab's normal child page, tied through IPresenter's type parameters
 * to IBaseXslNormalChildPageView and BaseXslNormalChildPageWidget; beyond IPresenter it adds a
 * data-binding call and a tab-change call.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

public interface IBaseXslNormalChildPagePresenter extends IPresenter<IBaseXslNormalChildPageView, BaseXslNormalChildPageWidget> {
    void bindData();

    void onTabChanged();
}
