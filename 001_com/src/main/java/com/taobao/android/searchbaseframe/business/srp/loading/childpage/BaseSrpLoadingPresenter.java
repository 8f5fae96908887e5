/*
 * Drives a list-footer loading indicator from the search events of the widget's scope datasource.
 * init attaches the widget, shows the loading state and subscribes to the datasource and to
 * "childPageWidget" scope events. Each event then either sets a state directly or calls
 * handleResult, which reads the last search result and picks hidden, waiting, no-more or error. A
 * click retries a failed search, and any list footers in the result's theme hide the indicator.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import java.util.List;

public class BaseSrpLoadingPresenter extends AbsPresenter<IBaseSrpLoadingView, BaseSrpLoadingWidget>
    implements IBaseSrpLoadingPresenter {
  private static final String TAG = "BaseSrpLoadingPresenter";

  /**
   * Hides the view only when the result's theme lists at least one footer URL; a null result, null
   * theme, or null or empty list leaves the view as it is.
   */
  private void hideIfAnyFooterExist(BaseSearchResult baseSearchResult) {
    if (baseSearchResult == null) {
      return;
    }
    ResultLayoutInfoBean resultLayoutInfoBean = baseSearchResult.getThemeBean();
    if (resultLayoutInfoBean == null) {
      return;
    }
    List<String> footerUrlList = resultLayoutInfoBean.listFooters;
    if (footerUrlList == null || footerUrlList.size() == 0) {
      return;
    }
    getIView().setVisibility(false);
  }

  /**
   * isNew is true for a first page or a refresh and false for an appended page; a failure hides
   * the view in the first case but shows an error in the second.
   */
  @SuppressWarnings("unchecked")
  protected void handleResult(boolean isNew) {
    AbsSearchDatasource absSearchDatasource = getWidget().getModel().getScopeDatasource();
    BaseSearchResult baseSearchResult = (BaseSearchResult) absSearchDatasource
        .getLastSearchResult();
    // Shows the view first so that a view hidden by an earlier result comes back; the branches
    // below may hide it again.
    getIView().setVisibility(true);
    if (isNew) {
      if (baseSearchResult == null
          || baseSearchResult.isFailed()
          || !baseSearchResult.hasListResult()) {
        getIView().setVisibility(false);
      } else {
        // For example, 20 cells with hasNextPage true gives waiting, 20 cells with no next page
        // gives no-more, and 0 cells hides the view.
        if (baseSearchResult.getCellsCount() == 0) {
          getIView().setVisibility(false);
        } else if (absSearchDatasource.hasNextPage()
            && baseSearchResult.getCells() != null
            && !baseSearchResult.getCells().isEmpty()) {
          getIView().toWaiting();
        } else {
          getIView().toNoMore();
        }
      }
    } else {
      // An appended page that is missing or failed shows the error state, which onClick can then
      // retry.
      if (baseSearchResult == null) {
        getIView().toError();
      } else {
        if (baseSearchResult.isFailed()) {
          getIView().toError();
        } else if (absSearchDatasource.hasNextPage()
            && baseSearchResult.getCells() != null
            && !baseSearchResult.getCells().isEmpty()) {
          getIView().toWaiting();
        } else {
          getIView().toNoMore();
        }
      }
    }
    // Runs last so that footers override whatever state was chosen above.
    hideIfAnyFooterExist(baseSearchResult);
  }

  @Override
  public void init() {
    getWidget().attachToContainer();
    getIView().toLoading();
    getWidget().getModel().getScopeDatasource().subscribe(this);
    getWidget().subscribeScopeEvent(this, "childPageWidget");
  }

  @Override
  public void onClick() {
    AbsSearchDatasource absSearchDatasource = getWidget().getModel().getScopeDatasource();
    BaseSearchResult baseSearchResult = (BaseSearchResult) absSearchDatasource
        .getLastSearchResult();
    BaseSearchResult currentSearchResult = (BaseSearchResult) absSearchDatasource
        .getTotalSearchResult();
    // Both results are needed; without either, the click is ignored.
    if (currentSearchResult == null || baseSearchResult == null) {
      return;
    }
    // The whole search is checked first, so its failure restarts from scratch; only a failed last
    // page retries the next page.
    if (currentSearchResult.isFailed()) {
      absSearchDatasource.doNewSearch();
    } else if (baseSearchResult.isFailed()) {
      absSearchDatasource.doNextPageSearch();
    }
  }

  public void onEventMainThread(SearchEvent.After event) {
    handleResult(event.isNew());
  }

  public void onEventMainThread(SearchEvent.RefreshList event) {
    handleResult(true);
  }

  public void onEventMainThread(SearchEvent.LoadingMoreFail fail) {
    getIView().toError();
  }

  public void onEventMainThread(SearchEvent.LoadingNoMore event) {
    getIView().toNoMore();
  }

  /**
   * A search that is starting always shows the view in its loading state, even if an earlier
   * result hid it.
   */
  public void onEventMainThread(SearchEvent.Before event) {
    getIView().setVisibility(true);
    getIView().toLoading();
  }

  public void onEventMainThread(CommonChildPageEvent.BindData event) {
    c().log().d(TAG, "loading widget bind data");
    handleResult(true);
  }
}
