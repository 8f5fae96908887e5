/*
 * Builds a list whose presenter and view come from the creators of the meta config found through
 * the parent and model. It makes no error, header or loading widget: the only child widget is a
 * MetaFootStateWidget footer built from the same param pack. The presenter and view creators each
 * receive the config they were looked up from.
 */
package com.taobao.android.meta.structure.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.meta.structure.MetaWidget;
import com.taobao.android.meta.structure.state.footer.MetaFootStateWidget;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The list widget of a meta page: its presenter and view come from the page's meta config, its
 * footer is the footer state (loading, no more, error).
 */
public class MetaListWidget extends BaseListWidget<FrameLayout, IMetaListView, IMetaListPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MetaListWidget(Activity activity, IWidgetHolder parent, WidgetModelAdapter model,
                          ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    /**
     * Not cached: each call looks the config up again, so createIPresenter and createIView each
     * look it up twice. A result that is not a MetaConfig fails the cast with ClassCastException.
     */
    private MetaConfig config() {
        return (MetaConfig) MetaWidget.findConfig(getParent(), getModel());
    }

    @Override
    protected IMetaListPresenter createIPresenter() {
        return config().getListPresenter().create(config());
    }

    @Override
    protected IMetaListView createIView() {
        return config().getListView().create(config());
    }

    /**
     * Null: errors are not shown by a widget of the list.
     */
    @Override
    protected IWidget onCreateErrorWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected IWidget onCreateFooterWidget(BaseSrpParamPack paramPack) {
        // The raw cast lets the footer take the pack's model adapter whatever its type arguments.
        return new MetaFootStateWidget(paramPack.activity, paramPack.parent, (WidgetModelAdapter) paramPack.modelAdapter,
                paramPack.container, paramPack.setter);
    }

    @Override
    protected IWidget onCreateHeaderWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    @Override
    protected IWidget onCreateLoadingWidget(BaseSrpParamPack paramPack) {
        // Null: the list has no loading widget; page-wide loading is left to other widgets.
        return null;
    }

    @Override
    protected String getLogTag() {
        return "MetaListWidget";
    }
}
