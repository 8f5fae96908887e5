package com.taobao.android.meta.structure.state.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.meta.structure.MetaWidget;
import com.taobao.android.meta.structure.state.IMetaStatePresenter;
import com.taobao.android.meta.structure.state.IMetaStateView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The state (loading, error, empty) of a whole meta page: its presenter is MetaPageStatePresenter,
 * its view the one the config's stateVew creator makes (none: the widget has no view).
 */
public class MetaPageStateWidget extends MetaWidget<View, IMetaStateView, IMetaStatePresenter, WidgetModelAdapter, MetaConfig> {

    public MetaPageStateWidget(Activity activity, IWidgetHolder parent, WidgetModelAdapter model,
                               ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected IMetaStatePresenter createIPresenter() {
        return new MetaPageStatePresenter();
    }

    @Override
    protected IMetaStateView createIView() {
        MetaConfig config = getConfig();
        return config == null || config.getStateVew() == null ? null : config.getStateVew().create(config);
    }

    @Override
    protected String getLogTag() {
        return MetaPageStateWidgetKt.tag;
    }
}
