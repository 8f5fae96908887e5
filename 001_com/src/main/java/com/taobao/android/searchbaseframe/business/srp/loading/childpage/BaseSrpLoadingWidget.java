/*
 * Loading-footer widget for a list that is bound to a scoped search datasource. It gets its
 * presenter and view from the loading creators of the list factory, so the factory's list() must
 * be a ListFactory or the cast fails.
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
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpLoadingWidget
    extends
    BaseSrpWidget<FrameLayout, IBaseSrpLoadingView, IBaseSrpLoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseSrpLoadingWidget {
  /**
   * Tag string that getLogTag returns for this widget's log output.
   */
  private static final String LOG_TAG = "BaseSrpFooterWidget";

  public BaseSrpLoadingWidget(@NonNull Activity activity,
                              @NonNull IWidgetHolder parent,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable ViewGroup container,
                              @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }


  @Override
  protected IBaseSrpLoadingPresenter createIPresenter() {
    // The creator gets a null parameter; the presenter later reaches the widget and model through
    // getWidget().
    return ((ListFactory) c().factory().list()).loadingPresenter.create(null);
  }


  @Override
  protected IBaseSrpLoadingView createIView() {
    // The view comes from the list factory's loadingView creator, also with a null parameter.
    return ((ListFactory) c().factory().list()).loadingView.create(null);
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }

}
