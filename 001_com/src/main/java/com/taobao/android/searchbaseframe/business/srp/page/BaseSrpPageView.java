/*
 * Builds the page's root layout: a frame, either immersive or rounded, that holds a
 * CoordinatorLayout filling it. The list and header go into the coordinator by index, and overlays
 * go into the frame, where later additions sit above earlier ones. Insert indexes larger than the
 * current child count are clamped to the end.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.RoundFrameLayout;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpPageView extends AbsView<FrameLayout, IBaseSrpPagePresenter>
    implements IBaseSrpPageView {
  private static final String LOG_TAG = "BaseSrpPageView";
  private FrameLayout mRoot;
  private CoordinatorLayout mCoordinatorLayout;

  @Override
  public FrameLayout createView(Context context, ViewGroup container) {
    // The coordinator takes its background from the page config; setCoordinatorLayoutBgColor can
    // replace it later.
    mCoordinatorLayout = new CoordinatorLayout(context);
    ViewUtil.setBackgroundColor(mCoordinatorLayout, ((SFSrpConfig.PageConfig) c().config().page()).BACKGROUND_COLOR);
    boolean immersive;
    // Only a context that implements IImmersiveSwitchProvider can turn on the immersive frame; any
    // other context gets the rounded frame.
    if (context instanceof IImmersiveSwitchProvider) {
      immersive = ((IImmersiveSwitchProvider) context).isImmersiveStatusBarEnabled();
    } else {
      immersive = false;
    }
    if (immersive) {
      mRoot = new ImmersiveFrameLayout(context);
    } else {
      mRoot = new RoundFrameLayout(context);
    }
    // -1 is MATCH_PARENT, so the coordinator fills the frame in both directions.
    mRoot.addView(mCoordinatorLayout, -1, -1);
    mRoot.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return mRoot;
  }

  @Override
  public FrameLayout getView() {
    return mRoot;
  }

  @Override
  public void addViewInCoordinator(View view, int index) {
    // ViewGroup.addView throws when the index is beyond the child count, so it is clamped; for
    // example, adding a header at index 1 with no children inserts it at 0.
    int size = mCoordinatorLayout.getChildCount();
    if (index > size) {
      index = size;
    }
    mCoordinatorLayout.addView(view, index);  //0:list 1:header
  }

  @Override
  public void setTranslationY(float v) {
    // Moves only the coordinator's content; overlays added to the frame stay in place.
    mCoordinatorLayout.setTranslationY(v);
  }

  @Override
  public void addViewInFrame(View view, int index) {
    // Same clamping as for the coordinator, applied to the frame's children.
    int size = mRoot.getChildCount();
    if (index > size) {
      index = size;
    }
    mRoot.addView(view, index);
  }

  @Override
  public void addViewInFrame(View view) {
    mRoot.addView(view);
  }

  @Override
  public void setCoordinatorLayoutBgColor(int col) {
    ViewUtil.setBackgroundColor(mCoordinatorLayout, col);
  }

  @Override
  public void removeViewInFrame(View view) {
    // A null view is ignored.
    if (view != null) {
      mRoot.removeView(view);
    }
  }
}
