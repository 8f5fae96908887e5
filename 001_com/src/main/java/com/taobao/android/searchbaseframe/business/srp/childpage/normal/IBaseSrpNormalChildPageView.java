/*
 * Declares, with no members of its own, the view contract of the normal child page: a FrameLayout
 * root paired with IBaseSrpNormalChildPagePresenter through IView's type parameters.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseSrpNormalChildPageView extends IView<FrameLayout, IBaseSrpNormalChildPagePresenter> {}
