/*
 * Builds the search list's view: a RelativeLayout root inflated from a layout, holding a
 * PartnerRecyclerView. The recycler is configured from list config values (fling factor,
 * pre-request threshold, scroll trigger distance, background, waterfall gap), and decorations and
 * bounds are left to the configured style provider. The recycler also serves as the app bar
 * partner and owns a blank header, whose height is either set directly on it or moved into the
 * root's top padding.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.quatavio.R;

public class BaseSrpListView
    extends BaseListView<RelativeLayout, IBaseSrpListPresenter>
    implements IBaseSrpListView {
  private static final String TAG = "BaseSrpListView";

  /**
   * 6dp converted to pixels once, when the class is initialized.
   */
  public static final int WFGAP_DEFAULT = SearchDensityUtil.dip2px(6);
  private RelativeLayout mRoot;

  @Override
  protected int getWaterfallGap() {
    return ((SFSrpConfig.ListConfig) c().config().list()).WATERFALL_GAP;
  }

  @Override
  public void setBlankHeaderHeight(int height) {
    if (mRecycler.getBlankVisibility() == View.INVISIBLE) {
      mRoot.setPadding(0, height,0,0);
      mRecycler.setBlankHeight(0);
    } else {
      mRoot.setPadding(0,0,0,0);
      mRecycler.setBlankHeight(height);
    }
  }

  @Override
  public void setBlankHeight(int height) {
      mRecycler.setBlankHeight(height);
  }

  @Override
  public void setBlankHeaderHeightVisibility(int visibility) {
    mRecycler.setBlankViewVisibility(visibility);
  }

  @NonNull
  @Override
  public SearchAppBarLayout.AppBarPartner getAppBarPartner() {
    return mRecycler;
  }

  @Override
  protected void setupRecyclerView(PartnerRecyclerView recyclerView) {
    recyclerView.setFlingFactor(((SFSrpConfig.ListConfig) c().config().list()).FACTOR_FLING);
    recyclerView.setPreRequestCellThreshold(((SFSrpConfig.ListConfig) c().config().list()).PREREQUEST_THRESHOLD);
    recyclerView.setTriggerScrollDistance(((SFSrpConfig.ListConfig) c().config().list()).TRIGGER_SCROLL_DISTANCE);
  }

  @Override
  public RelativeLayout createView(Context parent, ViewGroup container) {
    c().log().d(TAG, "create list view");
    // Inflated with attachToRoot false, so the returned root is not added to the container here.
    mRoot = (RelativeLayout) LayoutInflater.from(parent).inflate(R.layout.libsf_srp_list, container, false);
    ViewUtil.setBackgroundColor(mRoot, ((SFSrpConfig.ListConfig) c().config().list()).BACKGROUND_COLOR);
    prepareRecycler((PartnerRecyclerView) mRoot.findViewById(R.id.libsf_srp_header_list_recycler), parent, container); //初始化uikit
    mRecycler.setFixPagingProblem(true); // 修改uikit的已知bug内容
    return mRoot;
  }

  @Override
  protected RecyclerView.ItemDecoration getDecoration(int itemCount) {
    return ((SFSrpConfig.ListConfig) c()
        .config()
        .list())
        .STYLE_PROVIDER
        .getDecoration(itemCount, getPresenter().getDatasource());
  }

  @Override
  protected void syncBounds(@NonNull ListStyle style) {
    ((SFSrpConfig.ListConfig) c().config().list()).STYLE_PROVIDER.syncBounds(style, mBoundWidth, getPresenter().getDatasource(), mRecycler, mItemDecoration);
  }

  @Override
  public RelativeLayout getView() {
    return mRoot;
  }

  @Override
  public int getBlankHeight() {
    return mRecycler.getBlankHeight();
  }

  @Override
  public void smoothScrollBy(int dy) {
    // Does nothing if the recycler is not available.
    if (getRecyclerView() != null) (getRecyclerView()).smoothScrollBy(0, dy);
  }
}
