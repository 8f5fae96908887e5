/*
 * Presenter contract of an xsl child page's error area, tying IBaseXslErrorView to
 * BaseXslErrorWidget through IPresenter's type parameters; it declares no methods of its own.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslErrorPresenter extends IPresenter<IBaseXslErrorView, BaseXslErrorWidget> {}
