/*
 * Hosts the search list as a widget. Its view, presenter and loading, error, header and footer
 * child widgets come from the list factory in the core. Context resume and pause are passed on to
 * the presenter, and a MusTrimMemoryManager is driven through page enter and leave, tab enter and
 * leave, and destroy. Cell appear and disappear callbacks are passed on to every registered
 * CellExposeListener, and the view's blank header height is exposed.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.xsearchplugin.muise.AbsMuiseViewHolder;
import com.taobao.android.xsearchplugin.muise.IMusCellManager;
import com.taobao.android.xsearchplugin.muise.IMusCellParent;
import com.taobao.android.xsearchplugin.muise.MusTrimMemoryManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaseSrpListWidget
    extends BaseListWidget<RelativeLayout, IBaseSrpListView, IBaseSrpListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
    implements IBaseSrpListWidget,
    IMusCellParent {

  private final static String LOG_TAG = "BaseSrpListWidget";
  private IWidget mErrorWidget;
  private IWidget mHeaderWidget;
  private IWidget mFooterWidget;
  private IWidget mLoadingWidget;
  private final List<PartnerRecyclerView.ListEventListener> mEventListeners = new ArrayList<>();
  /**
   * Duplicates and nulls may be added; remove drops the first matching entry, and null entries are
   * skipped during dispatch.
   */
  private List<CellExposeListener> mCellExposeListeners = new ArrayList<>();

  /**
   * Created in the constructor and used by every lifecycle override here, so it is set before any
   * of them runs.
   */
  private IMusCellManager trimMemoryManager;

  /**
   * 页面创建，加入自定义内存管理机制
   */
  public BaseSrpListWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder,
                           @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                           @Nullable ViewGroup parent,
                           @Nullable ViewSetter bundleSetter) {
    super(activity, widgetHolder, model, parent, bundleSetter);
    trimMemoryManager = new MusTrimMemoryManager(activity,model);
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }

  @NonNull
  @Override
  protected IWidget onCreateLoadingWidget(BaseSrpParamPack container) {
    // Each child widget, view and presenter comes from the matching creator in the core's list
    // factory, so changing a factory entry changes what is built here.
    return ((ListFactory) c().factory().list()).loadingWidget.create(container);
  }

  @NonNull
  @Override
  protected IWidget onCreateErrorWidget(BaseSrpParamPack container) {
    return ((ListFactory) c().factory().list()).errorWidget.create(container);
  }

  @Override
  protected IWidget onCreateHeaderWidget(BaseSrpParamPack container) {
    return ((ListFactory) c().factory().list()).listHeaderWidget.create(container);
  }

  @NonNull
  @Override
  protected IWidget onCreateFooterWidget(BaseSrpParamPack container) {
    return ((ListFactory) c().factory().list()).listFooterWidget.create(container);
  }

  @Override
  protected IBaseSrpListView createIView() {
    return ((ListFactory) c().factory().list()).listView.create(null);
  }

  @Override
  protected IBaseSrpListPresenter createIPresenter() {
    return ((ListFactory) c().factory().list()).listPresenter.create(null);
  }

  @Override
  public void updateData() {
    // Asks the view to redraw its whole data set rather than a range.
    getIView().notifyDataSetChanged();
  }

  /**
   * 仅在页面配置开启 trimMemory 时交给内存管理器处理
   * @param holder 新创建的 muise cell
   */
  @Override
  public void onMusCellCreated(@NotNull AbsMuiseViewHolder<?, ?> holder) {
    // The page config is read for each created cell, with false when "trimMemory" is absent.
    if(getModel().getPageModel().getPageConfigBool("trimMemory", false))
      trimMemoryManager.onMusCellCreated(holder);
  }

  @Override
  protected void onCtxResume() {
    // The superclass runs first, then the presenter recounts exposure, then the memory manager is
    // told the page was entered.
    super.onCtxResume();

    getPresenter().onResume();
    trimMemoryManager.onPageEnter();
  }

  @Override
  protected void onCtxPause() {
    super.onCtxPause();
    // The presenter closes out visible cells before the memory manager is told the page was left.
    getPresenter().onPause();
    trimMemoryManager.onPageLeave();
  }

  @Override
  protected void onCtxDestroy() {
    super.onCtxDestroy();
    // Both context destroy and component destroy call destroy on the manager, so it can run twice
    // when both happen.
    trimMemoryManager.destroy();
  }

  @Override
  protected void onComponentDestroy() {
    super.onComponentDestroy();
    trimMemoryManager.destroy();
  }

  @Override
  public int getBlankHeight() {
    // Returns 0 until a view exists.
    IBaseSrpListView iView = getIView();
    if (iView != null) {
      return iView.getBlankHeight();
    }
    return 0;
  }

  @Override
  public void setBlankHeight(int height) {
    IBaseSrpListView iView = getIView();
    // Silently ignored when there is no view yet.
    if (iView != null) {
      iView.setBlankHeight(height);
    }
  }

  @Override
  public void onTabEnter() {
    trimMemoryManager.onTabEnter();
  }

  @Override
  public void onTabLeave() {
    trimMemoryManager.onTabLeave();
  }

  /**
   * Empty hook, called by the presenter after its posted post-refresh work; override it to react
   * when refreshed items are in place.
   */
  public void onAdapterItemsRefreshEnd() {

  }

  @Override
  public void addExposeListener(CellExposeListener expListener) {
    mCellExposeListeners.add(expListener);
  }

  @Override
  public void removeExposeListener(CellExposeListener expListener) {
    mCellExposeListeners.remove(expListener);
  }

  @Override
  public void onAppear(int position, BaseTypedBean data, BaseSearchResult result, BaseSearchDatasource datasource) {
    // Listeners are notified in the order they were added.
    for (CellExposeListener listener : mCellExposeListeners) {
      if (listener == null) {
        continue;
      }
      listener.onAppear(position, data, result, datasource);
    }
  }

  @Override
  public void onDisappear(int position, BaseTypedBean data, long showTime, BaseSearchResult result, BaseSearchDatasource datasource) {
    for (CellExposeListener listener : mCellExposeListeners) {
      if (listener == null) {
        continue;
      }
      listener.onDisappear(position, data, showTime, result, datasource);
    }
  }
}
