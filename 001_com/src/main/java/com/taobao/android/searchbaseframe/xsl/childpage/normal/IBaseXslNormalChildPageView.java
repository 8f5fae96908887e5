/*
 * View contract of the normal child page: its root view is a FrameLayout and it pairs with
 * IBaseXslNormalChildPagePresenter, adding no methods of its own.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslNormalChildPageView extends IView<FrameLayout, IBaseXslNormalChildPagePresenter> {}
