/*
 * Marker interface for the child page loading widget; it only fixes IViewWidget's type arguments.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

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
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * A Void bean can only be null, so this widget takes no data through its bean, and its root is a
 * FrameLayout, the same root type as IBaseSrpLoadingView.
 */
public interface IBaseSrpLoadingWidget extends IViewWidget<Void, FrameLayout> {}
