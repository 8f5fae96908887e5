package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * What a creator needs to make a search widget: the activity, the parent widget, the model, and
 * where (container) and how (setter) the new widget's view is placed.
 */
public class BaseSrpParamPack {

    public Activity activity;
    public IWidgetHolder parent;
    public WidgetModelAdapter modelAdapter;
    public ViewGroup container;
    public ViewSetter setter;

    public BaseSrpParamPack(Activity activity, IWidgetHolder parent, WidgetModelAdapter modelAdapter) {
        this.activity = activity;
        this.parent = parent;
        this.modelAdapter = modelAdapter;
    }

    public BaseSrpParamPack(Activity activity, IWidgetHolder parent, WidgetModelAdapter modelAdapter,
            ViewGroup container, ViewSetter setter) {
        this(activity, parent, modelAdapter);
        this.container = container;
        this.setter = setter;
    }

    public BaseSrpParamPack setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BaseSrpParamPack setSetter(ViewSetter setter) {
        this.setter = setter;
        return this;
    }
}
