/*
 * View contract of the xsl list footer: a LinearLayout root whose footer container takes views
 * that can be added and removed one at a time.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslListFooterView extends IView<LinearLayout, IBaseXslListFooterPresenter> {
    void addToListFooter(View view, int listFooterCount);

    ViewGroup getListFooterContainer();

    void removeListFooter(View view);
}
