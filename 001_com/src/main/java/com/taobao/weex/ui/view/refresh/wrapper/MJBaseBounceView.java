/*
 * Wraps a scrolling view supplied by a subclass in a full-size WXMJSwipeLayout, and passes
 * pull-to-refresh and load-more control on to that layout. Subclasses must call init once their
 * own settings are ready. init creates the swipe layout and calls setInnerView to build the inner
 * view; until then swipeLayout is null and every forwarding method below does nothing. Header and
 * footer components are sized, colored and attached through the swipe layout's header and footer
 * views.
 */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.WXLoadingLayout;
import com.taobao.weex.ui.view.WXRefreshLayout;
import com.taobao.weex.ui.view.refresh.core.WXMJSwipeLayout;
import com.taobao.weex.ui.view.refresh.core.WXRefreshView;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public abstract class MJBaseBounceView<T extends View> extends FrameLayout {

  /**
   * Shared with subclasses; it stays null until init runs, which is why each forwarding method
   * checks it.
   */
  protected WXMJSwipeLayout swipeLayout;
  // 1 means vertical
  private int mOrientation = 1;
  private T mInnerView;

  private WXMJSwipeLayout createBounceView(Context context, WXComponent component) {
    // The field is assigned before the inner view is built. If setInnerView returns null, the
    // field still holds this layout although it is never added to the frame, and the forwarding
    // setters keep acting on it.
    swipeLayout = new WXMJSwipeLayout(context, component);
    FrameLayout.LayoutParams lp =
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    swipeLayout.setLayoutParams(lp);

    // setInnerView is an abstract factory and may read subclass fields, so those fields must be
    // set before init is called.
    mInnerView = setInnerView(context);
    if (mInnerView == null) {
      return null;
    }

    swipeLayout.addTargetView(mInnerView);

    this.addView(swipeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    return swipeLayout;
  }

  public MJBaseBounceView(Context context, int orientation) {
    this(context, null, orientation);
  }

  public MJBaseBounceView(Context context, AttributeSet attributeSet, int orientation) {
    super(context, attributeSet);
    this.mOrientation = orientation;
  }

  public abstract T setInnerView(Context context);

  public abstract void onRefreshingComplete();

  public abstract void onLoadmoreComplete();

  public void init(Context context, WXComponent component) {
    createBounceView(context, component);
  }

  /**
   * Any orientation value other than 1 counts as horizontal.
   */
  boolean isVertical() {
    return mOrientation == 1;
  }

  public int getOrientation() {
    return mOrientation;
  }

  public WXMJSwipeLayout getSwipeLayout() {
    return swipeLayout;
  }


  public void setOnRefreshListener(WXMJSwipeLayout.WXOnRefreshListener onRefreshListener) {
    if (swipeLayout != null) {
      swipeLayout.setOnRefreshListener(onRefreshListener);
    }
  }

  public void setOnLoadingListener(WXMJSwipeLayout.WXOnLoadingListener onLoadingListener) {
    if (swipeLayout != null) {
      swipeLayout.setOnLoadingListener(onLoadingListener);
    }
  }

  public void setRefreshEnable(boolean enable) {
    if (swipeLayout != null) {
      swipeLayout.setPullRefreshEnable(enable);
    }
  }

  public void setLoadmoreEnable(boolean enable) {
    if (swipeLayout != null) {
      swipeLayout.setPullLoadEnable(enable);
    }
  }

  public void finishPullRefresh() {
    if (swipeLayout != null) {
      swipeLayout.finishPullRefresh();
    }
  }

  public void finishPullLoad() {
    if (swipeLayout != null) {
      swipeLayout.finishPullLoad();
    }
  }

  public void setHeaderView(WXComponent component) {
    // Refresh is enabled before the null checks, so pulling stays enabled even when no header view
    // or component is available.
    setRefreshEnable(true);
    if (swipeLayout != null) {
      WXRefreshView refreshView = swipeLayout.getHeaderView();
      if (refreshView == null || component == null) {
        return;
      }

      // The component's layout height becomes the refresh height, truncated to int; for example
      // 120.7 becomes 120.
      int height = (int) component.getLayoutHeight();
      swipeLayout.setRefreshHeight(height);

      //set background-color
      String color = WXUtils.getString((String) component.getStyles().get("backgroundColor"), null);
      // A color string that parses to 0 is skipped, leaving the current background in place.
      if (color != null && !TextUtils.isEmpty(color)) {
        int colorValue = WXResourceUtils.getColor(color);
        if (colorValue != 0) {
          swipeLayout.setRefreshBgColor(colorValue);
        }
      }

      ((WXRefreshView) refreshView).setRefreshView(component.getHostView());
    }
  }

  /**
   * Expects a non-null component, since its host view is removed directly. The height drops to 0
   * before the view is removed, and finishPullRefresh then ends any refresh still in progress.
   */
  public void removeHeaderView(WXComponent component) {
    setRefreshEnable(false);
    if (swipeLayout != null && swipeLayout.getHeaderView() != null) {
      swipeLayout.setRefreshHeight(0);
      swipeLayout.getHeaderView().removeView(component.getHostView());
      swipeLayout.finishPullRefresh();
    }
  }

  /**
   * Mirrors setHeaderView for the load-more footer. Load-more is enabled first, then the height
   * and background color come from the component, and its host view is placed in the footer.
   */
  public void setFooterView(WXComponent component) {
    setLoadmoreEnable(true);
    if (swipeLayout != null) {
      WXRefreshView loadingView = swipeLayout.getFooterView();
      if (loadingView == null || component == null) {
        return;
      }

      int height = (int) component.getLayoutHeight();
      swipeLayout.setLoadingHeight(height);

      //set background-color
      String color = WXUtils.getString((String) component.getStyles().get("backgroundColor"), null);
      if (color != null && !TextUtils.isEmpty(color)) {
        int colorValue = WXResourceUtils.getColor(color);
        if (colorValue != 0) {
          swipeLayout.setLoadingBgColor(colorValue);
        }
      }

      ((WXRefreshView) loadingView).setRefreshView(component.getHostView());
    }
  }

  /**
   * Mirrors removeHeaderView for the footer and likewise expects a non-null component.
   */
  public void removeFooterView(WXComponent component) {
    setLoadmoreEnable(false);
    if (swipeLayout != null && swipeLayout.getFooterView() != null) {
      swipeLayout.setLoadingHeight(0);
      swipeLayout.getFooterView().removeView(component.getHostView());
      swipeLayout.finishPullLoad();
    }
  }

  public T getInnerView() {
    return mInnerView;
  }

  /**
   * A WXLoadingLayout or WXRefreshLayout is not removed from this frame. Instead the pending load
   * or refresh is ended, that direction is disabled, and the swipe layout's whole footer or header
   * view is removed. Any other view goes through the normal FrameLayout removal.
   */
  @Override
  public void removeView(View view) {
    if (view instanceof WXLoadingLayout) {
      finishPullLoad();
      setLoadmoreEnable(false);
      if (swipeLayout != null) {
        swipeLayout.removeView(swipeLayout.getFooterView());
      }
      return;
    }

    if (view instanceof WXRefreshLayout) {
      finishPullRefresh();
      setRefreshEnable(false);
      if (swipeLayout != null) {
        swipeLayout.removeView(swipeLayout.getHeaderView());
      }
      return;
    }

    super.removeView(view);
  }
}
