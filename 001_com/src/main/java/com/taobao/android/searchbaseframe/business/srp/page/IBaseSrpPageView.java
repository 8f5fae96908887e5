/*
 * View contract for the search page, rooted at a FrameLayout, with two places for child views. In
 * the coordinator layout, views are inserted at an index. In the frame, views can be added with or
 * without an index and removed again.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.RoundFrameLayout;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseSrpPageView extends IView<FrameLayout, IBaseSrpPagePresenter> {
    void addViewInCoordinator(View view, int index);

    void setTranslationY(float v);

    void addViewInFrame(View view, int index);

    void addViewInFrame(View view);

    /**
     * This colors only the coordinator layout's background, not the outer frame; col is an Android
     * packed color int.
     */
    void setCoordinatorLayoutBgColor(int col);

    void removeViewInFrame(View view);
}
