/*
 * Contract for the search list widget: a view widget over a RelativeLayout that also listens to
 * list events and cell exposure, with blank header height access and tab enter and leave hooks.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseSrpListWidget extends IViewWidget<Void, RelativeLayout>, PartnerRecyclerView.ListEventListener, CellExposeable, CellExposeListener {
  int getBlankHeight();

  void setBlankHeight(int height);

  void onTabEnter();

  void onTabLeave();
}
