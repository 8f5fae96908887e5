/*
 * Presenter contract tying IBaseXslListFooterView to BaseXslListFooterWidget; it adds no methods.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;
public interface IBaseXslListFooterPresenter extends IPresenter<IBaseXslListFooterView, BaseXslListFooterWidget> {
}
