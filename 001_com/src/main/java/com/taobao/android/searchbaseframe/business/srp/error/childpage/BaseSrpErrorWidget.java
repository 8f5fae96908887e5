/*
 * Binds the child page error presenter and view to a search datasource model through the base
 * search widget. The presenter and view come from the list factory of the framework configuration,
 * so replacing those creators there changes the error UI without touching this class.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 只显示error和空结果的widget
 */
public class BaseSrpErrorWidget extends BaseSrpWidget<FrameLayout,
        IBaseSrpErrorView,
        IBaseSrpErrorPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseSrpErrorWidget {

    private static final String LOG_TAG = "BaseSrpErrorWidget";

    /**
     * All arguments go to the base widget; the container may be null, and the presenter attaches
     * the widget to it only when an error or empty result must be shown.
     */
    public BaseSrpErrorWidget(@NonNull Activity activity,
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
    protected IBaseSrpErrorPresenter createIPresenter() {
        // The creators take Void input, so null is passed; the cast assumes the configured list
        // factory is a ListFactory.
        return ((ListFactory) c().factory().list()).errorPresenter.create(null);
    }

    @Override
    protected IBaseSrpErrorView createIView() {
        return ((ListFactory) c().factory().list()).errorView.create(null);
    }
}
