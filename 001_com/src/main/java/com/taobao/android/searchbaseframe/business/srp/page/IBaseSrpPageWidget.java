/*
 * Contract of the search page widget: a FrameLayout widget that takes no data. It declares factory
 * methods for the parts a page may hold: a ChiTuWidget, an error widget, a header, a single child
 * widget and a view pager. It also has a getter for its header widget.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.IBaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import java.util.ArrayList;
import java.util.List;

public interface IBaseSrpPageWidget extends IViewWidget<Void, FrameLayout> {

    /**
     * ChiTuWidget is returned as a concrete class, while the other factories return interfaces, so
     * an implementation may hand back any class that implements them.
     */
    ChiTuWidget createChituWidget();

    /**
     * The error widget is typed only as IWidget, so callers get none of the view or data methods
     * of IViewWidget without a cast.
     */
    IWidget createErrorWidget();

    IBaseSrpHeaderWidget createHeaderWidget();

    IBaseSrpSingleChildWidget createSingleChildWidget();

    IBaseSrpViewPagerWidget createViewPagerWidget();

    IBaseSrpHeaderWidget getHeaderWidget();
}
