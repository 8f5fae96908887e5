/*
 * Declares the view half of a generic list component, typed by its root view and its presenter. It
 * hands out the RecyclerView and the header and footer containers, moves the list to the top or
 * bottom, and reports the scroll offset and the displayed cells. It also applies adapter changes
 * given as a start position and an item count. The one default method lets implementers write only
 * the two-argument getDisplayedCell.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.xsearchplugin.debugger.protocal.XSDebugEvent;

public interface IBaseListView<VIEW, PRESENTER> extends IView<VIEW, PRESENTER> {
    /**
     * Like the other WithNotify methods, it gets the BaseListAdapter as an argument, while
     * setAdapter takes a plain RecyclerView.Adapter.
     */
    void addDataListWithNotify(int insertPosition, BaseListAdapter adapter);

    void addFooterView(View view);

    void addHeaderView(View view);

    void backToTop();

    void changeCellWithNotify(int startPosition, int itemCount, BaseListAdapter adapter);

    /**
     * Fills a SparseArrayCompat that the caller owns instead of returning a new one, so the caller
     * must create the map and read it after the call.
     */
    void getDisplayedCell(int offset, SparseArrayCompat<Boolean> output);

    ViewGroup getFooterContainer();

    ViewGroup getHeaderContainer();

    RecyclerView getRecyclerView();

    int getTotalScrollOffset();

    void goToBottom();

    void insertCellWithNotify(int startPosition, int itemCount, BaseListAdapter adapter);

    boolean isHideAllOverlayShown();

    /**
     * Takes a single origin and target position, unlike the insert, change and remove methods,
     * which take a start and a count.
     */
    void moveCellWithNotify(int originPosition, int targetPosition, BaseListAdapter adapter);

    void notifyDataSetChanged();

    void removeCellWithNotify(int startPosition, int itemCount, BaseListAdapter adapter);

    void removeHideAllOverlay(BaseListWidget baseListWidget);

    void setAdapter(RecyclerView.Adapter srpAdapter);

    void setBoundWidth(int boundWidth);

    void setLayoutStyle(ListStyle style);

    void showHideAllOverlay(BaseListWidget baseListWidget, boolean enableHideAllViewHolder);

    void updateSpanCount();

    /** The displayed cells; the span count is not needed by the default. */
    default void getDisplayedCell(int offset, int spanCount, SparseArrayCompat<Boolean> output) {
        getDisplayedCell(offset, output);
    }
}
