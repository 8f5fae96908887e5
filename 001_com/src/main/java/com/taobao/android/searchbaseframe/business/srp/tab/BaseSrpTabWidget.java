/*
 * Tab bar for a Meta page that imitates the tab strip of a search results page. Binding hands the
 * page's ViewPager to the presenter, and header visibility callbacks show or hide the whole widget
 * view. The presenter and view come from the tab creators held on the HeaderFactory returned by
 * c().factory().header(). As a header it supplies no behavior, zero parallax height and no
 * immersion, and it ignores header moves and list start offsets.
 */
package com.taobao.android.searchbaseframe.business.srp.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.meta.common.CommonSearchCombo;
import com.taobao.android.meta.data.MetaResult;
import com.taobao.android.meta.srp.ui.tab.ISrpTab;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.meta.uikit.header.IMetaHeaderWidget;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.BaseBehavior;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import org.jetbrains.annotations.NotNull;

/**
 * 用于Meta页模拟SRP所用的Tab组件
 */

public class BaseSrpTabWidget extends
        BaseSrpWidget<CoordinatorLayout, IBaseSrpTabView, IBaseSrpTabPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpTabWidget, ISrpTab, IMetaHeaderWidget {

    private static final String LOG_TAG = "BaseSrpTabWidget";

    public BaseSrpTabWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    public void bindWithData(@NotNull MetaResult<? extends CommonSearchCombo> result, @NotNull ViewPager viewPager) {
        // Only the ViewPager is passed on to the presenter; the result argument is not read here.
        getPresenter().bindWithViewPager(viewPager);
    }

    @Nullable
    @Override
    public BaseBehavior getBehavior() {
        // Null means no scrolling behavior is attached for this header.
        return null;
    }

    @Override
    public void onHeaderInvisible() {
        // GONE rather than INVISIBLE, so the hidden tab bar also gives up its layout space.
        getView().setVisibility(View.GONE);
    }

    /**
     * Header movement does not change the tab bar, so both the flag and the velocity are dropped.
     */
    @Override
    public void onHeaderMoved(boolean move, float velocityY) {

    }

    @Override
    public void onHeaderVisible() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public int getParallexHeight() {
        // Zero tells the header container that this widget adds no parallax height.
        return 0;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    /**
     * The list start offset has no effect on the tab bar.
     */
    @Override
    public void setListStart(int offset) {

    }

    @Override
    protected IBaseSrpTabPresenter createIPresenter() {
        // The header factory is cast to HeaderFactory, so a header factory of any other type
        // throws ClassCastException here; the creator receives null as its input.
        return ((HeaderFactory) c().factory().header()).tabPresenter.create(null);
    }

    @Override
    protected IBaseSrpTabView createIView() {
        return ((HeaderFactory) c().factory().header()).tabView.create(null);
    }
}
