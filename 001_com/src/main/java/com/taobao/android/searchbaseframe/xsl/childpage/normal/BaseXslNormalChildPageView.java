/*
 * Supplies the child page's root view: a FrameLayout that fills its parent. It is built in
 * createView and kept so getView returns that same instance. CREATOR builds new instances for the
 * widget.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslNormalChildPageView extends AbsView<FrameLayout, IBaseXslNormalChildPagePresenter>
    implements IBaseXslNormalChildPageView {
  /**
   * Ignores its Void parameter and returns a new view on every call.
   */
  public static final Creator<Void, BaseXslNormalChildPageView> CREATOR = new Creator<Void, BaseXslNormalChildPageView>() {
    @NonNull
    @Override
    public BaseXslNormalChildPageView create(Void param) {
      return new BaseXslNormalChildPageView();
    }
  };

  private FrameLayout mChildPageRootView;

  @Override
  public FrameLayout createView(Context c, ViewGroup container) {
    // Kept in a field because getView returns it; it is null until createView runs.
    mChildPageRootView = new FrameLayout(c);
    mChildPageRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return mChildPageRootView;
  }

  @Override
  public FrameLayout getView() {
    return mChildPageRootView;
  }


}
