/*
 * Adds two things to the XSL list adapter: an alternate insert notification when barrierIndex is
 * set, and an optional listener told after each cell bind unless skitRender is set.
 */
package com.taobao.android.searchbaseframe.meta.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.list.cell.BaseXslListAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

public class BaseMetaListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        extends BaseXslListAdapter<MODEL> {

    /**
     * Holds a single listener; setCellBindListener replaces it, and null turns the callbacks off.
     */
    @Nullable
    private OnCellBindListener bindListener;

    /**
     * 创建一个实例
     *
     * @param listStyle  类型
     * @param activity   上下文
     * @param widget     所在Widget
     * @param model      对应的Model
     */
    public BaseMetaListAdapter(@NonNull ListStyle listStyle, @NonNull Activity activity, @NonNull IWidgetHolder widget, @NonNull MODEL model, int resultType) {
        super(listStyle, activity, widget, model, resultType);
    }

    @Override
    public void addDataListWithNotify(int startPosition, @NonNull TRecyclerView recyclerView) {
        // With a negative barrierIndex the superclass handles the notification; otherwise the
        // insert is reported from barrierIndex. onDataChange runs in both cases.
        if (barrierIndex < 0) {
            super.addDataListWithNotify(startPosition, recyclerView);
        } else {
            notifyItemRangeInserted(barrierIndex, startPosition);
        }
        onDataChange();
    }

    public void setCellBindListener(OnCellBindListener l) {
        this.bindListener = l;
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listener runs after the superclass has bound the holder, so it sees the cell already
        // rendered; it is skipped whenever skitRender is set.
        if (skitRender) return;
        if (bindListener != null) {
            bindListener.onCellBound(getCellBean(position), position);
        }
    }
}
