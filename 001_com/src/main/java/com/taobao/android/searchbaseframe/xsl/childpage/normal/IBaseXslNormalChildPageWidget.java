/*
 * Contract for a child page widget: a FrameLayout view widget with cell exposure support that
 * exposes its list's RecyclerView, section cache clearing, and tab enter and leave hooks.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslNormalChildPageWidget extends IViewWidget<Void, FrameLayout>, CellExposeable {

  RecyclerView getRecyclerView();

  void clearSectionCache();

  void onTabEnter();

  void onTabLeave();

  void updateExposeLocation();
}
