/*
 * Container that shows search result pages in a view pager, pairing a presenter and a view
 * produced by replaceable static creators. CREATOR builds the widget from the fields of a
 * BaseSrpParamPack. createIPresenter and createIView call P_CREATOR and V_CREATOR with null, so
 * assigning those fields before widgets are built changes which presenter and view classes are
 * used. The fragment holder goes straight to the view, which hands it to the adapter it builds
 * next.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 结果展示容器
 */

public class BaseSrpViewPagerWidget extends
        BaseSrpWidget<CoordinatorLayout, IBaseSrpViewPagerView, IBaseSrpViewPagerPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpViewPagerWidget {

    public static final Creator<BaseSrpParamPack, BaseSrpViewPagerWidget> CREATOR = new Creator<BaseSrpParamPack, BaseSrpViewPagerWidget>() {
        @NonNull
        @Override
        public BaseSrpViewPagerWidget create(BaseSrpParamPack paramPack) {
            // The activity, parent, model adapter, container and setter are copied field by field
            // from the pack.
            return new BaseSrpViewPagerWidget(paramPack.activity, paramPack.parent, paramPack.modelAdapter, paramPack.container, paramPack.setter);
        }
    };

    /**
     * Public and not final, so a new assignment applies to every widget created after it.
     */
    public static Creator<Void, ? extends IBaseSrpViewPagerPresenter> P_CREATOR = BaseSrpViewPagerPresenter.CREATOR;
    public static Creator<Void, ? extends IBaseSrpViewPagerView> V_CREATOR = BaseSrpViewPagerView.CREATOR;

    private static final String LOG_TAG = "BaseSrpViewPagerWidget";

    public BaseSrpViewPagerWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        // The view keeps the holder for its next setupViewPager call.
        getIView().setFragmentHolder(fragmentHolder);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected IBaseSrpViewPagerPresenter createIPresenter() {
        // Null input is enough because the default creators ignore their argument.
        return P_CREATOR.create(null);
    }

    @Override
    protected IBaseSrpViewPagerView createIView() {
        return V_CREATOR.create(null);
    }
}
