/*
 * Tracks how long each cell of a search result list stays on screen and reports it to a cell
 * exposure listener taken from the page config. Positions shown are kept with the time they
 * appeared. On scroll, resume, tab change and after an adapter refresh, the currently displayed
 * positions are compared with that map to fire appear and disappear callbacks. When the
 * datasource's total result object is replaced, every tracked position is reported as disappeared
 * against the old result and tracking starts over. The presenter also passes header and scroll
 * page events to the view, and on a degrade event swaps a Weex cell for a reparsed one.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.CellExposeListenerFactory;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListAdapter;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.uikit.feature.view.TRecyclerView;

public class BaseSrpListPresenter
    extends BaseListPresenter<IBaseSrpListView, BaseSrpListWidget> implements IBaseSrpListPresenter {
  private static final String TAG = "BaseSrpListPresenter";
  /**
   * Keys are positions currently counted as visible, values the System.currentTimeMillis() at
   * which each appeared; a disappear reports now minus that value as the show time.
   */
  private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();
  /**
   * 记录精准曝光，当前请求参考列表是否有变化
   */
  private BaseSearchResult mCurrentTotal;
  /**
   * Stays null unless the page config entry "cellListenerFactory" is a CellExposeListenerFactory;
   * while null, enablePreciseExpose is false and no position is ever tracked.
   */
  private CellExposeListener mExpListener;
  /**
   * Scratch set of positions displayed right now, reused across calls; updatePosition strips
   * positions that were already visible, so what remains are the newly appeared ones.
   */
  private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
  /**
   * Scratch set of positions that were visible but are no longer displayed, cleared at the start
   * of each updatePosition.
   */
  private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

  @Override
  public void init() {
    super.init();
    setVideoPlay(true);
    WidgetModelAdapter<?> model = ((WidgetModelAdapter) (getWidget().getModel()));
    // Any value that is not a CellExposeListenerFactory, including a missing entry, leaves
    // mExpListener null and exposure tracking off.
    Object factory = model.getPageModel().getPageConfig("cellListenerFactory");
    if (factory instanceof CellExposeListenerFactory) {
      mExpListener = ((CellExposeListenerFactory) factory).onCreateListener(getDatasource(), model);
    }
  }

  /**
   * Compares result objects by reference, so any new result instance triggers a flush even if its
   * cells look the same. Example: positions 0, 1 and 2 are tracked when result A is replaced by B.
   * Each gets onDisappear against A with its own show time, the map is cleared, and the next
   * updatePosition reports them as appearing against B.
   */
  private void checkTotalChanged(BaseSearchResult nowTotal) {
    if (nowTotal != mCurrentTotal) {
      BaseSearchResult original = mCurrentTotal;
      mCurrentTotal = nowTotal;
      long when = System.currentTimeMillis();
      for (int i = 0; i < mVisibleItems.size(); ++i) {
        int key = mVisibleItems.keyAt(i);
        long show = when - mVisibleItems.get(key);
        // Positions at or beyond the old result's cell count are dropped without a callback; on
        // the first result, original is null and nothing is reported.
        if (original != null && key < original.getCellsCount()) {
          BaseCellBean cell = original.getCell(key);
          onPreciseCellDisappear(key, cell, show, original);
        }
      }
      mVisibleItems.clear();
    }
  }

  private void bindHeaderPartner() {
    // Gives the header the view's app bar partner so the two can be bound together.
    PageEvent.BindPartner event = PageEvent.BindPartner.create(getIView().getAppBarPartner());
    getWidget().postEvent(event);
  }

  /**
   * Gates updateOnOffsetChanged; by default it is true exactly when a listener was created, and
   * subclasses may override it.
   */
  protected boolean enablePreciseExpose() {
    return mExpListener != null;
  }

  protected void getDisplayedCell(@NonNull SparseArrayCompat<Boolean> cells) {
    // The recycler's full height is passed as the extent to check, and the view fills cells with
    // the positions it counts as displayed.
    getIView().getDisplayedCell(getIView().getRecyclerView().getHeight(), cells);
  }

  @Override
  protected int getRecyclerViewVisibleTop() {
    // The visible top of the list is the bottom edge of the bound partner view; it is 0 when no
    // partner is bound.
    if (getIView().getAppBarPartner() == null || getIView().getAppBarPartner().getPartner() == null) {
      return 0;
    }
    return getIView().getAppBarPartner().getPartner().getBottom();
  }

  @Override
  protected float getWaterfallGap() {
    return ((SFSrpConfig.ListConfig) c().config().list()).WATERFALL_GAP;
  }

  /**
   * The page event handlers below forward header height, scroll distance and blank header
   * visibility straight to the view.
   */
  public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
    getIView().setBlankHeaderHeight(event.height);
  }

  public void onEventMainThread(final PageEvent.ScrollListBy event) {
    getIView().smoothScrollBy(event.dy);
  }

  public void onEventMainThread(PageEvent.ChangeBlankHeaderVisibility event) {
    getIView().setBlankHeaderHeightVisibility(event.visibility);
  }

  public void onEventMainThread(ChildPageEvent.BindHeader event) {
    bindHeaderPartner();
  }

  /**
   * Hook: when true, pause reports every tracked cell as disappeared and resume recounts the
   * displayed cells. A subclass returning false keeps timing across pause and resume.
   */
  protected boolean changeAppearStateOnPageLeave() {
    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (changeAppearStateOnPageLeave()) {
      pageBecomeInvisible();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (changeAppearStateOnPageLeave()) {
      updateOnOffsetChanged();
    }
  }

  protected void onPreciseCellAppear(int position, BaseCellBean data, BaseSearchResult result) {
    mExpListener.onAppear(position, data, result, getDatasource());
  }

  protected void onPreciseCellDisappear(int position, BaseCellBean data, long showTime, BaseSearchResult result) {
    mExpListener.onDisappear(position, data, showTime, result, getDatasource());
  }

  /**
   * 所有该页面不可见的通知，目前有onPause和消息通知
   */
  private void pageBecomeInvisible() {
    BaseSearchResult nowTotal = getDatasource().getTotalSearchResult();
    checkTotalChanged(nowTotal);
    long when = System.currentTimeMillis();
    for (int i = 0; i < mVisibleItems.size(); ++i) {
      int key = mVisibleItems.keyAt(i);
      long show = when - mVisibleItems.get(key);
      if (nowTotal != null && key < nowTotal.getCellsCount()) {
        BaseCellBean cell = nowTotal.getCell(key);
        onPreciseCellDisappear(key, cell, show, nowTotal);
      }
    }
    mVisibleItems.clear();
  }

  @Override
  public void onScrolled() {
    // Every scroll recounts exposure, but only when a listener exists.
    super.onScrolled();
    if (mExpListener != null) {
      updateOnOffsetChanged();
    }
  }

  /**
   * @see #onTabChangedInternal(ChildPageEvent.TabChanged)
   */
  @CallSuper
  public final void onEventMainThread(final ChildPageEvent.TabChanged event) {
    onTabChangedInternal(event);
  }

  /**
   * 切换Tab后的处理,如果需要在Tab切换后想进行自定义处理，请复写此方法
   * <p>
   * <b>这里请勿进行负载操作</b>
   *
   * @param event Tab切换事件
   */
  protected void onTabChangedInternal(final ChildPageEvent.TabChanged event) {
    tryToUpdateCellPlayableState();
    // A visible tab recounts the displayed cells, while a hidden tab closes out all tracked cells.
    if (isListPageVisible()) {
      updateOnOffsetChanged();
    } else {
      pageBecomeInvisible();
    }
  }

  /**
   * 有可能的在切换Tab或者列表刷新事件后需要更新内容的监听
   */
  private void updateOnOffsetChanged() {
    if (!enablePreciseExpose()) {
      return;
    }
    // Fills mTmpArray with the displayed positions, which updatePosition then diffs against
    // mVisibleItems.
    getDisplayedCell(mTmpArray);
    updatePosition();
  }

  @Override
  protected void refreshAdapterItems() {
    super.refreshAdapterItems();
    // The exposure recount is posted to the view's message queue instead of running synchronously
    // after the adapter refresh. onAdapterItemsRefreshEnd is called whether or not a listener
    // exists.
    getIView().getView().post(new Runnable() {
      @Override
      public void run() {
        if (mExpListener != null) {
          updateOnOffsetChanged();
        }
        getWidget().onAdapterItemsRefreshEnd();
      }
    });
  }

  /**
   * 更新显示数据，计算当前各自在精准曝光中的当前显示秒数并回调
   */
  private void updatePosition() {
    //先前台判断，如果非活跃状态，直接返回，真实位置另外一个地方处理
    if (!isListPageVisible()) {
      return;
    }
    BaseSearchResult nowResult = getDatasource().getTotalSearchResult();
    // A replaced result empties mVisibleItems here, so every displayed position is reported as
    // newly appeared.
    checkTotalChanged(nowResult);
    //算出被置为不可见的
    mToRemoveTmpArray.clear();
    final int len = mVisibleItems.size();
    for (int i = 0; i < len; ++i) {
      int key = mVisibleItems.keyAt(i);
      if (mTmpArray.get(key) == null)
        mToRemoveTmpArray.put(key, true);
      else
        mTmpArray.remove(key);
    }
    // 遍历计算新设置为可见的item，这里已经去掉了之前就可见的item
    long now = System.currentTimeMillis();
    for (int i = 0; i < mTmpArray.size(); ++i) {
      int key = mTmpArray.keyAt(i);
      // The time is stored before the bounds check, so a position beyond the result's cell count
      // is still timed but gets no appear callback.
      mVisibleItems.put(key, now);
      if (nowResult != null && key < nowResult.getCellsCount()) {
        BaseCellBean cell = nowResult.getCell(key);
        onPreciseCellAppear(key, cell, nowResult);
      }
    }
    // 计算置为不可见的
    for (int i = 0; i < mToRemoveTmpArray.size(); ++i) {
      int key = mToRemoveTmpArray.keyAt(i);
      // Keys in the remove set all came from mVisibleItems, so this lookup always finds a stored
      // time.
      long show = now - mVisibleItems.get(key);
      if (nowResult != null && key < nowResult.getCellsCount()) {
        BaseCellBean cell = nowResult.getCell(key);
        onPreciseCellDisappear(key, cell, show, nowResult);
      }
      // Removed even when no callback fired because the position was out of range.
      mVisibleItems.remove(key);
    }
  }

  @NonNull
  @Override
  protected BaseSrpListAdapter onCreateAdapter(BaseSrpListWidget container, int index,
                                               WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                               ListStyle datasource, Activity activity) {
    return new BaseSrpListAdapter(datasource, activity, container, model, index);
  }

  /**
   * Replaces the Weex cell at event.position with a cell reparsed from the same model JSON after
   * "tItemType" is set to event.degradeType. It returns early when there is no result, the adapter
   * is not a BaseListAdapter, the position is out of range or the item is not a WeexCellBean.
   */
  public void onEventMainThread(final CommonPageEvent.DegradeEvent event) {
    BaseSearchResult result =
        (BaseSearchResult) (((WidgetModelAdapter<?>) getWidget().getModel())
            .getCurrentDatasource()).getTotalSearchResult();
    if (result == null) return;
    if (!(getAdapter() instanceof BaseListAdapter)) {
      return;
    }
    final BaseListAdapter adapter = (BaseListAdapter) getAdapter();
    if (adapter.getItemCount() <= event.position) {
      return;
    }

    Object itemData = adapter.getItemData(event.position);
    if (!(itemData instanceof WeexCellBean)) return;
    WeexCellBean bean = (WeexCellBean) itemData;
    JSONObject newCellJson = bean.mWeexBean.model;
    // Writes into the existing bean's model JSON object, which is then handed to the parser.
    newCellJson.put("tItemType", event.degradeType);

    BaseCellBean bean2 = getWidget().getCore().cellParserRegistration().parse(newCellJson, result, null);
    // event.position is used both as the adapter data index and as the index into
    // result.getCells(); removing the old bean and inserting the new one keeps the list size
    // unchanged.
    result.getCells().remove(bean);
    result.getCells().add(event.position, bean2);

    RecyclerView.Adapter<?> adapter1 = getIView().getRecyclerView().getAdapter();

    // Header views come before data in a TRecyclerView.HeaderViewAdapter, so the header count is
    // added. For example, with 2 headers and position 5, item 7 is refreshed.
    adapter1.notifyItemChanged(adapter1 instanceof TRecyclerView.HeaderViewAdapter ? ((TRecyclerView.HeaderViewAdapter) adapter1).getHeadersCount()
                                                                                       + event.position
                                                                                   : event.position);
  }
}
