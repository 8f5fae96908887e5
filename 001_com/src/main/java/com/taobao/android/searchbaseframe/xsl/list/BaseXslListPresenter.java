/*
 * Tracks which list cells are on screen and reports exposure to registered listeners, and also
 * drives scrolling, next-page loading, list padding and section clipping for one tab of a search
 * page. Scroll, offset, resume, tab and recheck events all funnel into updateOnOffsetChanged,
 * which asks the view for the displayed cell indexes and lets updatePosition diff them against the
 * tracked sets. Tracked keys are data indexes into mCurrentTotal; when the datasource returns a
 * different result object, every tracked cell is first reported as gone against the old result.
 * The rest of the class reacts to bus events by forwarding values to the view or to the root page
 * widget. The cell layout helper exists only after init, so methods that use it check for null
 * first.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.PreciseAppearStateListener;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.weex.multiplelist.ListItemBackground;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CellClipUpdateEvent;
import com.taobao.android.searchbaseframe.event.CellHeightUpdateEvent;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.ListTopRadius;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.event.SectionStartEvent;
import com.taobao.android.searchbaseframe.event.SectionStickEvent;
import com.taobao.android.searchbaseframe.event.StickyTransparentEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.cell.BaseXslListAdapter;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;
import com.taobao.android.searchbaseframe.xsl.section.CellLayoutHelper;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseXslListPresenter
        extends BaseListPresenter<IBaseXslListView, BaseXslListWidget>
        implements IBaseXslListPresenter, XslPageLayout.OnOffsetChangedCallback, CellLayoutHelper.OnClipUpdateListener {
    /**
     * Notified in registration order; being a plain list, a listener added twice is called twice
     * per event.
     */
    private @NonNull final List<CellExposeListener> mExpListeners = new ArrayList<>();
    /**
     * Maps a data index (header views excluded) to the wall-clock millis when the cell was first
     * seen; the gap to the disappear time becomes staySize.
     */
    private @NonNull final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();
    /**
     * Same as mVisibleItems but for precise appear; a key is stored only when its view holder
     * accepted the appear callback.
     */
    private @NonNull final SparseArrayCompat<Long> mPreciseVisibleItems = new SparseArrayCompat<>();
    /**
     * Filled with displayed indexes by getDisplayedCell; updatePosition removes the keys already
     * tracked, so what remains are the newly shown cells.
     */
    private @NonNull final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();
    /**
     * Second copy of the displayed indexes, consumed by the precise pass so it does not see the
     * coarse pass's edits.
     */
    private @NonNull final SparseArrayCompat<Boolean> mTmp2Array = new SparseArrayCompat<>();
    /**
     * Scratch set of keys that left the screen, reused by both passes and cleared before each.
     */
    private @NonNull final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();
    /**
     * Result object whose cells the tracked keys refer to; compared by reference.
     */
    private BaseSearchResult mCurrentTotal;
    @Nullable
    private ListItemBackground mItemBackground;
    /**
     * True between onScrollStart and onScrollStop; only then does a change of the last visible
     * item trigger preloading.
     */
    private boolean mIsScrolling = false;
    /**
     * Created on the first gotoCell call and reused afterwards.
     */
    private ScrollToHelper mScrollHelper;
    /**
     * Created at the end of init; null before that, hence the null checks in updateCells, destroy
     * and the height handler.
     */
    private CellLayoutHelper mLayoutHelper;

    /**
     * Reference comparison: a fresh result object, even with equal content, flushes all tracked
     * cells so listeners receive the beans the old keys pointed to.
     */
    private void checkTotalChanged(BaseSearchResult result) {
        if (result != mCurrentTotal) {
            BaseSearchResult lastTotal = mCurrentTotal;
            mCurrentTotal = result;
            disappearAll(lastTotal);
        }
    }

    /**
     * Stay time is now minus first-seen time, e.g. seen at 1000 and flushed at 4500 gives 3500.
     * Keys past the result's cell count, or any key when result is null, get no callback but are
     * still dropped by the clear.
     */
    private void disappearAll(BaseSearchResult result) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            int key = mVisibleItems.keyAt(i);
            long staySize = now - mVisibleItems.get(key);
            if (result != null && key < result.getCellsCount()) {
                BaseCellBean bean = result.getCell(key);
                onCellDisappear(key, bean, staySize, result);
            }
        }
        mVisibleItems.clear();
        for (int i = 0; i < mPreciseVisibleItems.size(); i++) {
            int key = mPreciseVisibleItems.keyAt(i);
            long staySize = now - mPreciseVisibleItems.get(key);
            if (result != null && key < result.getCellsCount()) {
                BaseCellBean bean = result.getCell(key);
                onPreciseDisappear(key, bean, staySize, result);
            }
        }
        mPreciseVisibleItems.clear();
    }

    private void onCellAppear(int key, BaseCellBean bean, BaseSearchResult result) {
        for (CellExposeListener mExpListener : mExpListeners) {
            mExpListener.onAppear(key, bean, result, getDatasource());
        }
    }

    private void onCellDisappear(int key, BaseCellBean bean, long staySize, BaseSearchResult result) {
        for (CellExposeListener mExpListener : mExpListeners) {
            mExpListener.onDisappear(key, bean, staySize, result, getDatasource());
        }
    }

    /**
     * The key is a data index, so header views are added to reach the adapter position, e.g. key 3
     * with 2 headers looks up position 5. Returns false when the holder is not laid out or does
     * not implement the listener, so the caller does not record it and retries on the next update.
     */
    private boolean onPreciseAppear(int key, BaseCellBean bean, BaseSearchResult result) {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(key + recyclerView.getHeaderViewsCount());
        if (holder instanceof PreciseAppearStateListener) {
            PreciseAppearStateListener proxy = (PreciseAppearStateListener) holder;
            proxy.onWidgetViewAppear(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirrors onPreciseAppear; a holder that is gone or not a listener is skipped silently.
     */
    private void onPreciseDisappear(int key, BaseCellBean bean, long staySize, BaseSearchResult result) {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) getIView().getRecyclerView();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(key + recyclerView.getHeaderViewsCount());
        if (holder instanceof PreciseAppearStateListener) {
            PreciseAppearStateListener proxy = (PreciseAppearStateListener) holder;
            proxy.onWidgetViewDisappear(this);
        }
    }

    /**
     * Ends only the coarse exposures; precise entries are kept. Clearing mVisibleItems makes the
     * next visible update report those cells as appearing again.
     */
    private void pageBecomeInvisible() {
        BaseSearchResult currentList = getDatasource().getTotalSearchResult();
        checkTotalChanged(currentList);

        long now = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            int key = mVisibleItems.keyAt(i);
            long staySize = now - mVisibleItems.get(key);

            if (currentList != null && key < currentList.getCellsCount()) {
                BaseCellBean bean = currentList.getCell(key);
                onCellDisappear(key, bean, staySize, currentList);
            }
        }
        mVisibleItems.clear();
    }

    /**
     * Only results that use section clipping feed their cells to the layout helper.
     */
    private void updateCells() {
        if (mLayoutHelper == null) {
            return;
        }
        if (getWidget().getModel().getScopeDatasource().getTotalSearchResult() == null) {
            return;
        }
        if (!getWidget().getModel().getScopeDatasource().getTotalSearchResult().hasSectionClip()) {
            return;
        }
        mLayoutHelper.updateCells(getWidget().getModel().getScopeDatasource().getTotalSearchResult().getCells());
    }

    /**
     * Page config values that are absent or not Integer fall back to 0 for the three paddings and
     * to -1 for item margin and spacing.
     */
    private void updateListItemsPadding() {
        PageModel pageModel = getWidget().getModel().getPageModel();
        Object tmp = pageModel.getPageConfig("XslPageConfig_ListItemsPaddingBottom");
        int paddingBottom = tmp instanceof Integer ? (Integer) tmp : 0;

        tmp = pageModel.getPageConfig("XslPageConfig_ListFooterPaddingTop");
        int paddingTop = tmp instanceof Integer ? (Integer) tmp : 0;

        tmp = pageModel.getPageConfig("XslPageConfig_ListFooterPaddingBottom");
        int footerPaddingBottom = tmp instanceof Integer ? (Integer) tmp : 0;

        Object itemMarginTmp = pageModel.getPageConfig("XslPageConfig_ItemMargin");
        Object itemSpacingTmp = pageModel.getPageConfig("XslPageConfig_ItemSpacing");
        getIView().setListPadding(paddingBottom, paddingTop, footerPaddingBottom);
        getIView().setItemSpacingAndMargin(itemMarginTmp instanceof Integer ? (int) itemMarginTmp : -1,
                                           itemSpacingTmp instanceof Integer ? (int) itemSpacingTmp : -1);
    }

    /**
     * The flag defaults to false when the page config does not set it.
     */
    private void updateObserveSection() {
        boolean observeSection = getWidget()
                .getModel()
                .getPageModel()
                .getPageConfigBool("XslPageConfig_ObserveSection", false);
        getIView().initSectionLayout(observeSection, this);
    }

    /**
     * Diffs the displayed sets against the tracked ones. Example: tracked {1,2,3}, displayed
     * {2,3,4}: keys 2 and 3 are removed from the scratch set, 1 is marked for removal, 4 is
     * recorded with the current time and reported as appeared, then 1 is reported with stay time
     * and dropped.
     */
    private void updatePosition() {
        // While the tab's list is hidden nothing is diffed, so the scratch sets keep their
        // contents.
        if (!isListPageVisible()) {
            return;
        }
        BaseSearchResult currentList = getDatasource().getTotalSearchResult();
        checkTotalChanged(currentList);

        mToRemoveTmpArray.clear();
        {
            // Despite the name, this is the number of tracked visible cells.
            int headerViewCount = mVisibleItems.size();
            for (int i = 0; i < headerViewCount; i++) {
                int key = mVisibleItems.keyAt(i);
                if (mTmpArray.get(key) == null) {
                    mToRemoveTmpArray.put(key, true);
                } else {
                    mTmpArray.remove(key);
                }
            }

            long now = System.currentTimeMillis();
            for (int i = 0; i < mTmpArray.size(); i++) {
                int key = mTmpArray.keyAt(i);
                mVisibleItems.put(key, now);

                // The key is still recorded even when no bean exists for it, so it will not be
                // reported again until it leaves the screen.
                if (currentList != null && key < currentList.getCellsCount()) {
                    onCellAppear(key, currentList.getCell(key), currentList);
                }
            }

            for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
                int key = mToRemoveTmpArray.keyAt(i);
                // Keys in the removal set came from mVisibleItems and are removed only below, so
                // the lookup finds a time.
                long staySize = now - mVisibleItems.get(key);

                if (currentList != null && key < currentList.getCellsCount()) {
                    onCellDisappear(key, currentList.getCell(key), staySize, currentList);
                }

                mVisibleItems.remove(key);
            }
        }

        {
            mToRemoveTmpArray.clear();

            int headerViewCount = mPreciseVisibleItems.size();
            for (int i = 0; i < headerViewCount; i++) {
                int key = mPreciseVisibleItems.keyAt(i);
                if (mTmp2Array.get(key) == null) {
                    mToRemoveTmpArray.put(key, true);
                } else {
                    mTmp2Array.remove(key);
                }
            }

            long now = System.currentTimeMillis();
            for (int i = 0; i < mTmp2Array.size(); i++) {
                int key = mTmp2Array.keyAt(i);
                // Unlike the coarse pass, a key is recorded only after a holder accepted the
                // appear, so a cell whose holder is not yet bound is retried on later updates.
                if (currentList != null && key < currentList.getCellsCount()) {
                    if (onPreciseAppear(key, currentList.getCell(key), currentList)) {
                        mPreciseVisibleItems.put(key, now);
                    }
                }
            }

            for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
                int key = mToRemoveTmpArray.keyAt(i);
                long staySize = now - mPreciseVisibleItems.get(key);

                if (currentList != null && key < currentList.getCellsCount()) {
                    onPreciseDisappear(key, currentList.getCell(key), staySize, currentList);
                }

                mPreciseVisibleItems.remove(key);
            }
        }
    }

    /**
     * Listeners only receive events raised after they are added.
     */
    @Override
    public void addExpListener(CellExposeListener l) {
        mExpListeners.add(l);
    }

    @Override
    public void destroy() {
        // Super runs first; the layout helper is destroyed only if init created it.
        super.destroy();
        if (mLayoutHelper == null) {
            return;
        }
        mLayoutHelper.destroy();
    }

    @Override
    public JSONObject getBgStyle() {
        // Assumes the root widget is a BaseXslPageWidget; the cast fails otherwise. The following
        // getters rely on the same assumption.
        return ((BaseXslPageWidget) getWidget().getRoot()).getIView().getBgStyle();
    }

    @Override
    public ListItemBackground getItemBackground() {
        return mItemBackground;
    }

    @Override
    protected int getRecyclerViewVisibleBottom() {
        // The page's view pager bottom is the cutoff used by updateOnOffsetChanged to decide which
        // cells count as displayed.
        return ((BaseXslPageWidget) getWidget().getRoot()).getIView().getViewPagerBottom();
    }

    @Override
    public int getSectionStart() {
        return ((BaseXslPageWidget) getWidget().getRoot()).getIView().getSectionStart();
    }

    @Override
    public int getTopRadius() {
        return ((BaseXslPageWidget) getWidget().getRoot()).getIView().getTopRadius();
    }

    @Override
    protected float getWaterfallGap() {
        return ((SFXslConfig) c().config().xsl()).list().WATERFALL_GAP;
    }

    /**
     * 滚动到指定cell
     *
     * @param offset 偏移量，正值为view上移,负值为下移
     */
    public void gotoCell(int index, boolean smooth, int offset) {
        // The helper keeps the recycler view and adapter it was built with on the first call.
        if (mScrollHelper == null) {
            mScrollHelper = new ScrollToHelper(getWidget().getRecyclerView(), true, this.getAdapter());
        }

        // Without a sticky mask view the sticky height counts as 0.
        View sticky = getWidget().<IBaseXslListHeaderWidget>getHeaderWidget().getStickyMaskView();
        int stickyHeight = sticky != null ? sticky.getHeight() : 0;

        TRecyclerView recyclerView = (TRecyclerView) getIView().getRecyclerView();
        int headerCount = recyclerView.getHeaderViewsCount();
        // Clamps the index to [0, count - 1]; e.g. index 50 with 20 items becomes 19, and with 0
        // items the first clamp gives -1 and the second 0.
        if (index >= recyclerView.getItemCount()) {
            index = recyclerView.getItemCount() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        recyclerView.stopScroll();

        // A positive caller offset moves the view up, so it is subtracted; e.g. sticky height 120
        // and offset 20 give 99. Header views are added to reach the adapter position.
        int final_offset = stickyHeight - 1 - offset;
        mScrollHelper.scrollToPosition(index + headerCount, smooth, final_offset);
    }

    /**
     * 滚动到header区域的某个header
     * @param index 分类的index
     */
    public void gotoListHeader(int index, boolean smooth) {
        // Scrolls relative to adapter position 0 by the height value stored for the chosen header,
        // leaving room for the sticky mask.
        IBaseXslListHeaderWidget headerWidget = getWidget().getHeaderWidget();
        View sticky = headerWidget.getStickyMaskView();
        int stickyHeight = sticky != null ? sticky.getHeight() : 0;

        TRecyclerView recyclerView = (TRecyclerView) getIView().getRecyclerView();
        List<Integer> headerHeights = headerWidget.getHeaderHeights();
        if(index < 0){
            index = 0;
        }
        // With an empty height list this makes index -1, which the next line maps to a height of
        // 0.
        if(index >= headerHeights.size()){
            index = headerHeights.size() - 1;
        }
        int targetHeight = index < 0 ? 0 : headerHeights.get(index);
        targetHeight += 3; // scroll 3px past the header's top
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (smooth) {
            // E.g. stored height 400 plus 3 and sticky height 100 give -303, moving position 0 up
            // so the chosen header sits just below the sticky mask.
            final int offset = -targetHeight + stickyHeight;
            RecyclerView.SmoothScroller smoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return SNAP_TO_START;
                        }

                        @Override
                        public int calculateDyToMakeVisible(View view, int snapPreference) {
                            // The base class returns the dy that snaps the view to the start;
                            // adding offset shifts the end position by the same amount as the
                            // non-smooth branch.
                            int wellPosition = super.calculateDyToMakeVisible(view, snapPreference);
                            return wellPosition + offset;
                        }
                    };
            smoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            // Layout managers other than these two leave the list unscrolled in the non-smooth
            // case.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager)
                        .scrollToPositionWithOffset(0, -targetHeight + stickyHeight);
            } else if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager)
                        .scrollToPositionWithOffset(0, -targetHeight + stickyHeight);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        setVideoPlay(true);
        // The sticky mask is handed to the view before the padding and section settings are
        // applied.
        View sticky = getWidget().<IBaseXslListHeaderWidget>getHeaderWidget().getStickyMaskView();
        getIView().setUpSticky(sticky);
        ((BaseXslPageWidget) getWidget().getRoot()).addCallback(this);
        updateListItemsPadding();
        updateObserveSection();
        mLayoutHelper = new CellLayoutHelper(this, c().config().getOnlyThread(), getWidget().getModel());
    }

    @Override
    public void initListItemBackground() {
        // When the page has no background style the field keeps its previous value, null unless
        // set earlier.
        JSONObject object = ((BaseXslPageWidget) getWidget().getRoot()).getIView().getBgStyle();
        if (object != null) {
            mItemBackground = new ListItemBackground(object);
        }
    }


    @Override
    public boolean isStickyTransparent() {
        return ((BaseXslPageWidget) getWidget().getRoot()).getIView().isStickyTransparent();
    }

    @Override
    public void onClipUpdate() {
        postEvent(new CellClipUpdateEvent());
    }

    @Override
    public void onEventMainThread(SearchEvent.After event) {
        super.onEventMainThread(event);
        // Only a new search scrolls back to the top; clip cells are refreshed for every completed
        // search.
        if (event.isNew()) {
            getIView().scrollToTop();
        }
        updateCells();
    }

    @Override
    public void onLastVisibleItemPositionChanged(int lastVisibleItemPosition) {
        super.onLastVisibleItemPositionChanged(lastVisibleItemPosition);
        // Preloading is driven only by scrolling, so a position change from a data refresh alone
        // does not load more.
        if (!mIsScrolling) {
            return;
        }

        TRecyclerView recyclerView = (TRecyclerView) getIView().getRecyclerView();
        int itemCount = recyclerView.getItemCount();
        // E.g. 40 items with last visible position 35 leaves 5, which is at most 6, so the next
        // page is requested.
        if (itemCount - lastVisibleItemPosition <= 6) {
            onLoadNextPage();
        }
    }

    @Override
    public void onLoadNextPage() {
        boolean preventAutoRequest = getWidget()
                .getModel()
                .getPageModel()
                .getPageConfigBool("XslPageConfig_PreventRequest", false);
        if (preventAutoRequest) {
            // With requests prevented, the widget is still told about the load, and a request
            // event is posted for the current tab only when every guard below passes.
            getWidget().onLoadNextPage();

            XslDatasource ds = (XslDatasource) getWidget().getModel().getScopeDatasource();
            BaseSearchResult result = ds.getTotalSearchResult();
            // No request when there is no usable list, no next page, a script request already
            // fired, or a task already running.
            if (result == null || result.isFailed() || !result.hasListResult()) {
                return;
            }
            if (!ds.hasNextPage()) {
                return;
            }
            if (ds.isJsRequestEventFired()) {
                return;
            }
            if (ds.isTaskRunning()) {
                return;
            }

            getWidget().postEvent(
                    XslChildPageEvent.RequestDatasourceData.create(ds.getCurrentTabIndex(), ds.getNextPage(), true));
        } else {
            super.onLoadNextPage();
        }
    }

    @Override
    protected void onNotifyListInAfterEvent(BaseSearchResult s) {
        if (!(s.getSearchConfig() instanceof XslDatasource.XslSearchConfig) ||
            ((XslDatasource.XslSearchConfig) s.getSearchConfig()).getUpdateFrom() < 0) {
            super.onNotifyListInAfterEvent(s);
            return;
        }
        int updateFrom = ((XslDatasource.XslSearchConfig) s.getSearchConfig()).getUpdateFrom();
        int updateCount = ((XslDatasource.XslSearchConfig) s.getSearchConfig()).getReplacedCount();
        int beforeCount = ((XslDatasource.XslSearchConfig) s.getSearchConfig()).getOldCount();
        int afterCount = getWidget().getModel().getScopeDatasource().getTotalSearchResult().getCellsCount();
        int minCount = Math.min(beforeCount, afterCount);
        int maxCount = Math.max(beforeCount, afterCount);

        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        // Example: updateFrom 10, no replaced count, old 30, new 25: cells 10 to 24 (15) are
        // changed and 5 are removed at 25. With a replaced count of 4 only cells 10 to 13 are
        // changed before the same removal.
        if (updateCount > 0) {
            getIView().changeCellWithNotify(updateFrom, updateCount, adapter);
        } else {
            getIView().changeCellWithNotify(updateFrom, minCount - updateFrom, adapter);
        }
        if (beforeCount > afterCount) {
            getIView().removeCellWithNotify(minCount, maxCount - minCount, adapter);
        } else if (afterCount > beforeCount) {
            getIView().insertCellWithNotify(minCount, maxCount - minCount, adapter);
        }
        // After the ranged notifications the whole data set is still notified as changed.
        getIView().notifyDataSetChanged();
    }

    @Override
    public void onOffsetChanged(int tabOffset, int recyclerIncludeOffset, int transHeight, int topOffset,
                                int topHeightCache, int tabOffset2, int tabHeightCache, int bottomOffset, int bottomHeightCache, int pinState) {
        // The offset values are not used; any page offset change rechecks playable cells and
        // exposure.
        tryToUpdateCellPlayableState();
        updateOnOffsetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the coarse exposures; resume recomputes them from the current scroll state.
        pageBecomeInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateOnOffsetChanged();
    }

    @Override
    public void onScrollStart() {
        super.onScrollStart();
        mIsScrolling = true;
    }

    @Override
    public void onScrollStop() {
        super.onScrollStop();
        mIsScrolling = false;
    }

    @Override
    public void onScrolled() {
        super.onScrolled();
        updateOnOffsetChanged();
    }

    @Override
    public void onSectionStickyChange(int sectionIndex, int stickyLeft, long stickyTop) {
        postEvent(new SectionStickEvent(sectionIndex, stickyLeft, stickyTop));
    }

    /**
     * Final so the event subscription cannot be dropped; subclasses change the behaviour through
     * onTabChangedInternal.
     */
    @CallSuper
    public final void onEventMainThread(XslChildPageEvent.TabChanged event) {
        onTabChangedInternal(event);
    }

    protected void onTabChangedInternal(XslChildPageEvent.TabChanged event) {
        tryToUpdateCellPlayableState();
        // A tab that becomes visible recomputes exposure; a hidden one ends its coarse exposures.
        if (isListPageVisible()) {
            updateOnOffsetChanged();
        } else {
            pageBecomeInvisible();
        }
    }

    @Override
    protected void refreshAdapterItems() {
        // Reports every tracked cell as gone before items are rebuilt, since the same indexes may
        // point at other beans afterwards. mCurrentTotal is kept, so the next update reports the
        // visible cells as appearing again.
        if (mCurrentTotal != null) {
            disappearAll(mCurrentTotal);
        }
        super.refreshAdapterItems();
        updateCells();
    }

    @Override
    public void removeExpListener(CellExposeListener l) {
        mExpListeners.remove(l);
    }

    @Override
    public void updateOnOffsetChanged() {
        int bottom = getRecyclerViewVisibleBottom();
        // The same cutoff fills both scratch sets because each pass of updatePosition edits its
        // own set.
        getIView().getDisplayedCell(bottom, mTmpArray);
        getIView().getDisplayedCell(bottom, mTmp2Array);

        updatePosition();
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        // Enables the precise appear pass in updatePosition.
        return true;
    }

    @NonNull
    @Override
    protected BaseXslListAdapter onCreateAdapter(
            BaseXslListWidget widget,
            int childTabIndex,
            WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> scopeModel,
            ListStyle listStyle,
            Activity activity) {
        // Each list gets its own adapter bound to the given child tab index and list style.
        return new BaseXslListAdapter<>(listStyle, activity, widget, scopeModel, childTabIndex);
    }

    public void onEventMainThread(SectionStartEvent event) {
        // The following handlers forward event values to the view without further logic.
        getIView().setSectionStart(event.getSectionStart());
    }

    public void onEventMainThread(StickyTransparentEvent event) {
        getIView().setStickyTransparent(event.getTransparent());
    }

    public void onEventMainThread(ListTopRadius event) {
        getIView().setListTopRadius(event.getTopRadius());
    }

    public void onEventMainThread(CellClipUpdateEvent event) {
        getIView().invalidateDecoration();
    }

    // 动态修改list的padding
    public void onEventMainThread(XslPagePaddingEvent event) {
        updateListItemsPadding();
    }

    public void onEventMainThread(XslChildPageEvent.ScrollToCell event) {
        // Lists of inactive tabs ignore scroll requests.
        if (!getWidget().getModel().isCurrentTabActive()) {
            return;
        }
        gotoCell(event.index, event.animated, event.offset);
    }

    public void onEventMainThread(XslChildPageEvent.ScrollToListHeader event){
        if (!getWidget().getModel().isCurrentTabActive()) {
            return;
        }
        gotoListHeader(event.index, event.animated);
    }

    public void onEventMainThread(CommonPageEvent.DegradeEvent event) {
        // Nothing happens without a result, a BaseListAdapter, an in-range position, or a Weex
        // cell at that position.
        BaseSearchResult result = (BaseSearchResult) getWidget().getModel().getCurrentDatasource().getTotalSearchResult();
        if (result == null) {
            return;
        }
        if (!(getAdapter() instanceof BaseListAdapter)) {
            return;
        }
        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        if (adapter.getItemCount() <= event.position) {
            return;
        }
        Object item = adapter.getItemData(event.position);
        if (!(item instanceof WeexCellBean)) {
            return;
        }
        WeexCellBean cell = (WeexCellBean) item;
        JSONObject newModel = cell.mWeexBean.model;
        // Mutates the old cell's model object in place and re-parses it, so the degrade type picks
        // the new cell kind.
        newModel.put("tItemType", event.degradeType);
        BaseCellBean newCell = getWidget().getCore()
                                          .cellParserRegistration()
                                          .parse(newModel, result, null);
        // Removing by object then inserting at the position replaces the cell when the adapter
        // item is the same object as in the result's cell list.
        result.getCells().remove(cell);
        result.getCells().add(event.position, newCell);
        RecyclerView.Adapter originalAdapter = getIView().getRecyclerView().getAdapter();
        // The event position is a data index; when the recycler's adapter wraps headers, their
        // count is added to reach the adapter position.
        originalAdapter.notifyItemChanged(originalAdapter instanceof TRecyclerView.HeaderViewAdapter
                                          ? event.position + ((TRecyclerView.HeaderViewAdapter) originalAdapter)
                                                  .getHeadersCount()
                                          : event.position);
    }

    public void onEventMainThread(XslListRecheckAppearEvent event) {
        // Ending coarse exposures first makes the following update report every visible cell as
        // appearing again.
        pageBecomeInvisible();
        updateOnOffsetChanged();
    }

    public void onEventMainThread(SearchEvent.PartialAfter event) {
        ListStyle listStyle = event.getDs()
                                   .getUIListStyle();
        ((IBaseXslListView) getIView()).setLayoutStyle(listStyle);
        BaseListAdapter adapter = (BaseListAdapter) getAdapter();
        ListStyle orgListStyle = adapter.getListStyle();
        adapter.setListStyle(listStyle);

        // Items are rebuilt when the list style object differs or the partial update names
        // listItems; the list scrolls to the top either way.
        boolean changeItems = orgListStyle != listStyle;
        if (event.getPartialConfig().contains("listItems")) {
            changeItems = true;
        }
        if (changeItems) {
            refreshAdapterItems();
        }

        getIView().scrollToTop();
        updateCells();
    }

    public void onEventMainThread(CellHeightUpdateEvent event) {
        // A cell height change re-clips only after init and only for results that use section
        // clipping.
        if (mLayoutHelper == null) {
            return;
        }
        if (getWidget().getModel().getScopeDatasource().getTotalSearchResult() == null) {
            return;
        }
        if (!getWidget().getModel().getScopeDatasource().getTotalSearchResult().hasSectionClip()) {
            return;
        }
        mLayoutHelper.refreshClip();
    }
}
