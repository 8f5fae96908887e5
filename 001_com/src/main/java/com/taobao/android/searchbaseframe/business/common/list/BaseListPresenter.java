package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

/**
 * Base of the search list presenters. On init it makes the adapter (through
 * {@link #onCreateAdapter}), gives it to the list view, and listens to the scope datasource: a new
 * search refreshes the whole list, a next page is handed to {@link #onNotifyListInAfterEvent}.
 * Scroll events of the list are passed on to the widget's listeners; a page request is made when
 * the list nears its end and the datasource has a next page.
 */
public abstract class BaseListPresenter<IVIEW extends IBaseListView, WIDGET extends BaseListWidget>
        extends AbsPresenter<IVIEW, WIDGET> implements IBaseListPresenter<IVIEW, WIDGET> {

    private RecyclerView.Adapter mAdapter;
    private ListStyle mListStyle = ListStyle.LIST;
    private boolean mVideoPlay;
    private boolean mPaused;
    private Float mExposeFactor;

    @NonNull
    protected abstract RecyclerView.Adapter onCreateAdapter(WIDGET widget, int boundWidth,
            WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            ListStyle listStyle, Activity activity);

    @SuppressWarnings("unchecked")
    @Override
    public void init() {
        WIDGET widget = getWidget();
        mAdapter = onCreateAdapter(widget, 0, getModel(), mListStyle, widget.getActivity());
        getIView().setAdapter(mAdapter);
        getIView().setLayoutStyle(mListStyle);
        getDatasource().subscribe(this);
        widget.subscribeEvent(this);
    }

    @Override
    public void destroy() {
        getDatasource().unsubscribe(this);
        getWidget().unsubscribeEvent(this);
    }

    @SuppressWarnings("unchecked")
    protected WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> getModel() {
        return (WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>) getWidget().getModel();
    }

    @Override
    public BaseSearchDatasource<? extends BaseSearchResult, ?> getDatasource() {
        return getModel().getScopeDatasource();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public ListStyle getListStyle() {
        return mListStyle;
    }

    /** Switches between list and waterfall; the view lays out again. */
    public void setListStyle(ListStyle listStyle) {
        if (listStyle == null || listStyle == mListStyle) {
            return;
        }
        mListStyle = listStyle;
        if (mAdapter instanceof BaseListAdapter) {
            ((BaseListAdapter) mAdapter).setListStyle(listStyle);
        }
        getIView().setLayoutStyle(listStyle);
    }

    @Override
    public int getSpanCount() {
        return mListStyle == ListStyle.WATERFALL ? 2 : 1;
    }

    @Override
    public Float getExposeFactor() {
        return mExposeFactor;
    }

    public void setExposeFactor(Float factor) {
        mExposeFactor = factor;
    }

    /** Whether this list's page is the one shown and not paused. */
    protected boolean isListPageVisible() {
        return !mPaused && getModel().isActive();
    }

    /** The top of the part of the list not covered by the header. */
    protected int getRecyclerViewVisibleTop() {
        return 0;
    }

    /** The bottom of the part of the list not covered by footers. */
    protected int getRecyclerViewVisibleBottom() {
        RecyclerView recyclerView = getIView().getRecyclerView();
        return recyclerView == null ? 0 : recyclerView.getHeight();
    }

    /** The gap between waterfall cells, in px. */
    protected float getWaterfallGap() {
        return 0;
    }

    // ---- search events ----

    public void onEventMainThread(SearchEvent.After event) {
        if (event.isNew()) {
            refreshAdapterItems();
        } else {
            onNotifyListInAfterEvent((BaseSearchResult) getDatasource().getLastSearchResult());
        }
    }

    /** The whole result changed: the list shows it from the start. */
    protected void refreshAdapterItems() {
        getIView().notifyDataSetChanged();
        tryToUpdateCellPlayableState();
    }

    /** A next page arrived: the list shows the cells added. */
    protected void onNotifyListInAfterEvent(BaseSearchResult result) {
        getIView().notifyDataSetChanged();
    }

    // ---- life ----

    @Override
    public void onPause() {
        mPaused = true;
        tryToUpdateCellPlayableState();
    }

    @Override
    public void onResume() {
        mPaused = false;
        tryToUpdateCellPlayableState();
    }

    @Override
    public void postEvent(Object obj) {
        getWidget().postEvent(obj);
    }

    @Override
    public void onDynamicRenderStarted() {
    }

    @Override
    public void onDynamicRenderFinished() {
    }

    @Override
    public void onLocationChanged() {
    }

    // ---- list events ----

    @Override
    public void onLastVisibleItemPositionChanged(int position) {
        getWidget().onLastVisibleItemPositionChanged(position);
    }

    /** Asks the datasource for its next page when it has one and is not searching. */
    @Override
    public void onLoadNextPage() {
        BaseSearchDatasource datasource = getDatasource();
        if (datasource.hasNextPage() && !datasource.isTaskRunning()) {
            datasource.doNextPageSearch();
        }
        getWidget().onLoadNextPage();
    }

    @Override
    public void onScrollAfterTriggerOffset(int offset) {
        getWidget().onScrollAfterTriggerOffset(offset);
    }

    @Override
    public void onScrollBeforeTriggerOffset() {
        getWidget().onScrollBeforeTriggerOffset();
    }

    @Override
    public void onScrollStart() {
        getWidget().onScrollStart();
    }

    @Override
    public void onScrollStop() {
        getWidget().onScrollStop();
        tryToUpdateCellPlayableState();
    }

    @Override
    public void onScrolled() {
        getWidget().onScrolled();
    }

    // ---- cells and video ----

    @Override
    public void onViewHolderAttached(WidgetViewHolder<?, ?> holder, int position) {
    }

    @Override
    public void onViewHolderDetached(WidgetViewHolder<?, ?> holder, int position) {
        if (holder instanceof CellPlayable) {
            ((CellPlayable) holder).cellStop();
        }
    }

    /** Whether cells may play videos on this list. */
    public void setVideoPlay(boolean videoPlay) {
        mVideoPlay = videoPlay;
    }

    public boolean isVideoPlay() {
        return mVideoPlay;
    }

    @Override
    public void onVideoStart(CellPlayable cellPlayable, int position) {
    }

    /** Plays the first visible cell that can play, when videos may play and the page is shown. */
    @Override
    public void playBestVideo() {
        if (!mVideoPlay || !isListPageVisible()) {
            return;
        }
        RecyclerView recyclerView = getIView().getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof CellPlayable && ((CellPlayable) holder).cellCanPlay()) {
                ((CellPlayable) holder).cellPlay();
                return;
            }
        }
    }

    @Override
    public void playNextVideo(CellPlayable cellPlayable, int position) {
        playBestVideo();
    }

    @Override
    public void tryToSyncCellPlayableState(CellPlayable cellPlayable, int position) {
        if (!mVideoPlay || !isListPageVisible()) {
            cellPlayable.cellStop();
        }
    }

    /** Stops every video when videos may not play now, else plays the best one. */
    @Override
    public void tryToUpdateCellPlayableState() {
        RecyclerView recyclerView = getIView() == null ? null : getIView().getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        if (!mVideoPlay || !isListPageVisible()) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof CellPlayable) {
                    ((CellPlayable) holder).cellStop();
                }
            }
            return;
        }
        playBestVideo();
    }
}
