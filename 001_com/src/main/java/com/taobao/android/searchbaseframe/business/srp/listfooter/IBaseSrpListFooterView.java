/*
 * View contract for a list footer whose root is a LinearLayout. The presenter inserts views at a
 * given index, removes them one at a time, and can reach the containing ViewGroup directly.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseSrpListFooterView extends IView<LinearLayout, IBaseSrpListFooterPresenter> {
    void addToListFooter(View view, int index);

    ViewGroup getListFooterContainer();

    void removeListFooter(View view);
}
