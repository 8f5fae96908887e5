/*
 * Shows or hides the child page's error view based on the scope datasource's total result. It
 * listens for search start, search end and the scoped BindData event. A search start hides the
 * view. A new search end or a bind checks the result, chooses network, no-product or program error
 * text, and shows the error code.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseXslErrorPresenter extends AbsPresenter<IBaseXslErrorView, BaseXslErrorWidget> implements
    IBaseXslErrorPresenter {

  protected void handleResult(boolean isNew) {
    // Only new searches or binds can show the error view; any other search end hides it.
    if (isNew) {
      BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
      if (result == null) {
        getIView().setVisibility(true);
        getIView().showProgramError("no result returned");
      } else if (result.isFailed()) {
        // The view is attached and sized before it is made visible.
        getWidget().attachToContainer();
        updateHeight();
        getIView().setVisibility(true);
        ResultError error = result.getError();
        if (error.isNetError()) {
          getIView().showNetError(error.toString());
        } else if (result.getError().getErrorCode() == 9) {
          getIView().showNoProduct();
        } else {
          getIView().showProgramError(error.toString());
          getIView().setVisibility(false);
        }
        getIView().showErrorCode(String.valueOf(error.getErrorCode()));
      } else {
        getIView().setVisibility(false);
      }
    } else {
      getIView().setVisibility(false);
    }
  }

  @Override
  public void init() {
    getWidget().getModel().getScopeDatasource().subscribe(this);
    getWidget().subscribeEvent(this);
    getWidget().subscribeScopeEvent(this, "childPageWidget");
  }

  protected int mHeight;

  public void onEventMainThread(SearchEvent.After event) {
    boolean isNew = event.isNew();
    handleResult(isNew);
    updateHeight();
  }

  public void updateHeight() {
    int statusBarHeight = Constant.status_bar_height;
    int screenHeight = Constant.getLogicScreenHeight(getWidget().getActivity()) - statusBarHeight;

    boolean changed = mHeight != screenHeight;
    mHeight = screenHeight;
    // For example, with a logic screen height of 2000 and a status bar of 60, mHeight becomes
    // 1940; it is sent to the view only if it differs from the stored value, is non-zero and the
    // view exists.
    if (changed && mHeight != 0 && getWidget().isViewCreated()) {
      getIView().setHeight(mHeight);
    }
  }


  public void onEventMainThread(SearchEvent.Before event) {
    getIView().setVisibility(false);
  }

  public void onEventMainThread(CommonChildPageEvent.BindData event) {
      handleResult(true);
  }

}
