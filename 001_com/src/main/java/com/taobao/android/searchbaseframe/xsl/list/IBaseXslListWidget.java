/*
 * Public face of the list widget: a view widget over a RelativeLayout that also takes list events
 * and exposes cells, plus section cache clearing and access to the sticky container.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslListWidget extends IViewWidget<Void, RelativeLayout>, PartnerRecyclerView.ListEventListener, CellExposeable, PreciseCellExposeableList
{
    void clearSectionCache();

    ViewGroup getStickyContainer();
}
