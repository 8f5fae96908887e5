/*
 * Error widget for a child page, built like the other result page widgets from an activity, a
 * parent holder, a model, an optional container and a setter. Its presenter and view both come
 * from the list section of the factory rather than being created here, so changing those factory
 * entries changes how errors are shown. The widget itself adds only its log tag.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;

public class BaseXslErrorWidget extends BaseSrpWidget<FrameLayout, IBaseXslErrorView, IBaseXslErrorPresenter,
    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseXslErrorWidget{

  private static final String LOG_TAG = "BaseXslErrorWidget";

  public BaseXslErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                            @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }

  @Override
  protected IBaseXslErrorPresenter createIPresenter() {
    // Created with a null parameter; the factory entry decides the concrete class, which must
    // implement IBaseXslErrorPresenter.
    return ((XslFactory) c().factory().xsl()).list()
                                       .errorPresenter
        .create(null);
  }

  @Override
  protected IBaseXslErrorView createIView() {
    return ((XslFactory) c().factory().xsl()).list()
                                  .errorView
        .create(null);
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }
}
