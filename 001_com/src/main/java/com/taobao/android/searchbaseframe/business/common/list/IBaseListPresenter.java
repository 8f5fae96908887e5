/*
 * Contract the list widget and list view expect from their presenter: it supplies the adapter,
 * datasource, span count and optional expose factor used to build the list. It also receives the
 * lifecycle, render, location, view-holder and video callbacks the widget forwards and, as a
 * ListEventListener, list events from the recycler.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseListPresenter<VIEW, WIDGET> extends IPresenter<VIEW, WIDGET>, PartnerRecyclerView.ListEventListener {

    RecyclerView.Adapter getAdapter();

    BaseSearchDatasource getDatasource();

    /**
     * May be null, in which case prepareRecycler leaves the recycler's expose factor unchanged.
     */
    Float getExposeFactor();

    /**
     * Read when the layout manager is created and again on each updateSpanCount call.
     */
    int getSpanCount();

    void onDynamicRenderFinished();

    void onDynamicRenderStarted();

    void onLocationChanged();

    void onPause();

    void onResume();

    void onVideoStart(CellPlayable cellPlayable, int position);

    void onViewHolderAttached(WidgetViewHolder<?, ?> widgetViewHolder, int position);

    void onViewHolderDetached(WidgetViewHolder<?, ?> widgetViewHolder, int position);

    void playBestVideo();

    void playNextVideo(CellPlayable cellPlayable, int position);

    void postEvent(Object obj);

    void tryToSyncCellPlayableState(CellPlayable cellPlayable, int position);

    void tryToUpdateCellPlayableState();
}
