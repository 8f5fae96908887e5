/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.childpage): a child page whose view and presenter come from the meta config. See README. */
package com.taobao.android.meta.structure.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.meta.MetaConfig;
import com.taobao.android.meta.structure.MetaWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class MetaChildPageWidget extends MetaWidget<FrameLayout, IMetaChildPageView, IMetaChildPagePresenter, WidgetModelAdapter, MetaConfig> {

    public MetaChildPageWidget(Activity activity, IWidgetHolder parent, WidgetModelAdapter model, ViewGroup container, ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected IMetaChildPagePresenter createIPresenter() {
        return getConfig().getChildPagePresenter().create(getConfig());
    }

    @Override
    protected IMetaChildPageView createIView() {
        return getConfig().getChildPageView().create(getConfig());
    }

    @Override
    protected String getLogTag() {
        return "MetaChildPageWidget";
    }
}
