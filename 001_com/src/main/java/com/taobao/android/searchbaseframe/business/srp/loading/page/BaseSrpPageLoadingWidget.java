/*
 * Page-level loading widget that is bound to a scoped search datasource. It gets its presenter and
 * view from the loading creators of the page factory rather than the list factory, so the
 * factory's page() must be a PageFactory or the cast fails.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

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

public class BaseSrpPageLoadingWidget
    extends
    BaseSrpWidget<FrameLayout, IBaseSrpPageLoadingView, IBaseSrpPageLoadingPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseSrpPageLoadingWidget {
  /**
   * Tag string that getLogTag returns for this widget's log output.
   */
  private static final String LOG_TAG = "BaseSrpFooterWidget";

  public BaseSrpPageLoadingWidget(@NonNull Activity activity,
                                  @NonNull IWidgetHolder parent,
                                  @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                  @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }


  @Override
  protected IBaseSrpPageLoadingPresenter createIPresenter() {
    // The presenter comes from the page factory's loadingPresenter creator with a null parameter.
    return ((PageFactory) c().factory().page())
        .loadingPresenter.create(null);
  }


  @Override
  protected IBaseSrpPageLoadingView createIView() {
    // The view comes from the page factory's loadingView creator, also with a null parameter.
    return ((PageFactory) c().factory().page())
        .loadingView.create(null);
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }

}
