/*
 * Coordinates three state panels (loading, empty and error) that sit beside a caller's content
 * view, and switches which one is visible. The constructor inflates all three hidden.
 * registerRootView attaches them to a container and records the content view, and it must run
 * before any show call, since every branch of showWithType touches that view. Each of the four
 * state codes makes one of the four views VISIBLE and sets the other three GONE.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.loadview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可插入式跟加载布局
 *
 * @Params registerRootView：插入loadView
 */
public class LoadStateLayout {

  /**
   * Private state codes for showWithType; the public show methods map onto them, and a code that
   * matches none of them leaves every view as it was.
   */
  private static final int LAYOUT_COMPLETE = 1000;
  private static final int LAYOUT_LOADING = 1001;
  private static final int LAYOUT_ERROR = 1002;
  private static final int LAYOUT_EMPTY = 1003;

  private LoadingLayout loadingLayout;
  private LoadErrorLayout loadErrorLayout;
  private LoadEmptyLayout loadEmptyLayout;
  private View businessView;

  public LoadStateLayout(Context context) {
    loadingLayout = new LoadingLayout(context);
    loadEmptyLayout = new LoadEmptyLayout(context);
    loadErrorLayout = new LoadErrorLayout(context);

    this.loadingLayout.setVisibility(View.GONE);
    this.loadErrorLayout.setVisibility(View.GONE);
    this.loadEmptyLayout.setVisibility(View.GONE);
  }

  public void registerRootView(View rootView, View businessView) {
    this.businessView = businessView;
    // The root must be a ViewGroup or this cast throws; the panels are appended after its existing
    // children in loading, empty, error order, and calling this twice re-adds views that already
    // have a parent, which Android rejects.
    ViewGroup group = (ViewGroup) rootView;
    group.addView(loadingLayout.getView());
    group.addView(loadEmptyLayout.getView());
    group.addView(loadErrorLayout.getView());
  }

  public void setTheme(LoadLayoutTheme theme) {
    this.loadingLayout.setTheme(theme);
    this.loadEmptyLayout.setTheme(theme);
    this.loadErrorLayout.setTheme(theme);
  }

  /**
   * 显示loading
   */
  public void showLoading(String message) {
    showWithType(LAYOUT_LOADING, message);
  }

  /**
   * 显示错误
   */
  public void showError(String message) {
    showWithType(LAYOUT_ERROR, message);
  }

  /**
   * 显示空布局
   */
  public void showEmpty(String message) {
    showWithType(LAYOUT_EMPTY, message);
  }

  /**
   * 显示数据
   */
  public void showComplete() {
    showWithType(LAYOUT_COMPLETE, null);
  }

  /**
   * 统一切换
   *
   * @param type int, ie: {@link LoadStateLayout#LAYOUT_COMPLETE}
   * @param message default message, can be null
   */
  public void showWithType(int type, String message) {
    // Example: showError("Network") passes 1002, so the error panel shows that text while the
    // loading, empty and content views are GONE.
    switch (type) {
      case LAYOUT_COMPLETE:
        businessView.setVisibility(View.VISIBLE);
        loadEmptyLayout.setVisibility(View.GONE);
        loadErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        break;
      case LAYOUT_LOADING:
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setMessage(message);
        loadErrorLayout.setVisibility(View.GONE);
        loadEmptyLayout.setVisibility(View.GONE);
        businessView.setVisibility(View.GONE);
        break;
      case LAYOUT_EMPTY:
        loadEmptyLayout.setVisibility(View.VISIBLE);
        loadEmptyLayout.setMessage(message);
        loadErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        businessView.setVisibility(View.GONE);
        break;
      case LAYOUT_ERROR:
        loadErrorLayout.setVisibility(View.VISIBLE);
        loadErrorLayout.setMessage(message);
        loadingLayout.setVisibility(View.GONE);
        loadEmptyLayout.setVisibility(View.GONE);
        businessView.setVisibility(View.GONE);
        break;
    }
  }

  public void setErrorReloadClickListener(View.OnClickListener listener) {
    loadErrorLayout.setReloadListener(listener);
  }
}
