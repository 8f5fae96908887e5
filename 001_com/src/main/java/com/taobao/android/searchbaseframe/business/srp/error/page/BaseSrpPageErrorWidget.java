/*
 * Page-level counterpart of the child page error widget. It binds the page error presenter and
 * view to a search datasource model and takes both from the page factory of the framework
 * configuration, so they can be replaced there.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 只显示error的widget
 */
public class BaseSrpPageErrorWidget extends BaseSrpWidget<FrameLayout,
        IBaseSrpPageErrorView,
        IBaseSrpPageErrorPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseSrpPageErrorWidget {

    private static final String LOG_TAG = "BaseSrpErrorWidget";

    /**
     * Arguments pass straight to the base widget; the presenter attaches the widget to the
     * optional container only once an error has to be shown.
     */
    public BaseSrpPageErrorWidget(@NonNull Activity activity,
                                  @NonNull IWidgetHolder parent,
                                  @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> pageOrWidgetModel,
                                  @Nullable ViewGroup container,
                                  @Nullable ViewSetter viewSetter) {
        super(activity, parent, pageOrWidgetModel, container, viewSetter);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected IBaseSrpPageErrorPresenter createIPresenter() {
        // The creators take Void input, hence null; the cast assumes the configured page factory
        // is a PageFactory.
        return ((PageFactory) c().factory().page()).errorPresenter.create(null);
    }

    @Override
    protected IBaseSrpPageErrorView createIView() {
        return ((PageFactory) c().factory().page()).errorView.create(null);
    }
}
