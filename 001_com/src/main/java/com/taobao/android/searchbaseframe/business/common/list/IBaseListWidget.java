/*
 * Declares the widget that drives a list. It is itself a PartnerRecyclerView.ListEventListener, so
 * it can receive the recycler's scroll start, stop, trigger-offset, last-visible and
 * load-next-page callbacks, and it also keeps further listeners of that same type. Beyond scroll
 * events, it creates its header, footer, loading and error widgets, reports the displayed cells,
 * follows view holder attach and detach, and steers cell video playback.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import java.util.ArrayList;
import java.util.List;

public interface IBaseListWidget<V extends View> extends IViewWidget<Void, V>, PartnerRecyclerView.ListEventListener {
    /**
     * Listeners added here are of the same type the widget itself implements; removeEventListener
     * and clearEventListener undo this one at a time or all at once.
     */
    void addEventListener(PartnerRecyclerView.ListEventListener listEventListener);

    void clearEventListener();

    void createErrorWidget();

    void createFooterWidget();

    void createHeaderWidget();

    void createLoadingWidget();

    void getDisplayedCell(int offset, SparseArrayCompat<Boolean> output);

    /**
     * Unlike IBaseListView, this interface gives no default for the span-count overload, so
     * implementers must supply both getDisplayedCell forms.
     */
    void getDisplayedCell(int offset, int spanCount, SparseArrayCompat<Boolean> output);

    void onDynamicRenderFinished();

    void onDynamicRenderStarted();

    void onLocationChanged();

    void onVideoStart(CellPlayable cellPlayable, int position);

    /**
     * Gets both the holder and its adapter position; onViewHolderDetached mirrors it with the same
     * pair.
     */
    void onViewHolderAttached(WidgetViewHolder<?, ?> widgetViewHolder, int position);

    void onViewHolderDetached(WidgetViewHolder<?, ?> widgetViewHolder, int position);

    void playBestVideo();

    void playNextVideo(CellPlayable cellPlayable, int position);

    void removeEventListener(PartnerRecyclerView.ListEventListener listEventListener);

    void tryToSyncCellPlayableState(CellPlayable cellPlayable, int position);

    void tryToUpdateCellPlayableState();
}
