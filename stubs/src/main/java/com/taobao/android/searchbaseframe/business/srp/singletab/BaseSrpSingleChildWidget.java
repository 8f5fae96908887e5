/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The single child page of a tab-less search page: a frame that holds the normal child page the
 * core's child page factory makes (none when the factory has no creator).
 */
public class BaseSrpSingleChildWidget extends BaseSrpWidget<FrameLayout, BaseSrpSingleChildWidget.View,
        BaseSrpSingleChildWidget.Presenter, WidgetModelAdapter, Void> implements IBaseSrpSingleChildWidget {

    /** The frame. */
    public static class View extends AbsView<FrameLayout, Presenter> {
        private FrameLayout mFrame;

        @Override
        public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
            mFrame = new FrameLayout(context);
            return mFrame;
        }

        @Override
        public FrameLayout getView() {
            return mFrame;
        }
    }

    /** Makes the child page once the widget is bound. */
    public static class Presenter extends AbsPresenter<View, BaseSrpSingleChildWidget> {
        @Override
        public void init() {
        }
    }

    public BaseSrpSingleChildWidget(Activity activity, IWidgetHolder parent, WidgetModelAdapter model,
            @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected Presenter createIPresenter() {
        return new Presenter();
    }

    @Override
    protected View createIView() {
        return new View();
    }

    @Override
    protected String getLogTag() {
        return "BaseSrpSingleChildWidget";
    }
}
