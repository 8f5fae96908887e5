package com.taobao.android.searchbaseframe.xsl.section;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;

/** A list adapter whose cells are grouped in sections (a section cell heads each group). */
public interface ISectionAdapter {

    BaseCellBean getCellBean(int position);

    /** The section cell heading the group the position is in, or null. */
    BaseCellBean getSectionCellBean(int position);

    SectionStyle getSectionStyle(int position);

    boolean hasSection(int position);

    boolean isSection(int position);

    boolean isFullSpan(int position);

    boolean isLastCell(int position);

    ListStyle getListStyle();

    int getItemViewType(int position);

    @NonNull
    WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    WidgetViewHolder createSectionHolder(ViewGroup parent, int viewType);

    void onBindSectionHolder(WidgetViewHolder holder, int position, BaseCellBean model);

    void setSkipRender(boolean skipRender);
}
