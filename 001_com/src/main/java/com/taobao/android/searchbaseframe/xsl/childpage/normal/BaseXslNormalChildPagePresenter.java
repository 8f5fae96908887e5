/*
 * Drives a child page's first load and its binding. On bind, it either requests the first page of
 * its scope datasource or, once that search is done, posts a single BindData event scoped to
 * "childPageWidget". mHasBind keeps that binding from repeating. mTabRetry, set by onTabChanged,
 * lets the next bindData re-request a tab whose first search failed. init subscribes to the
 * datasource and builds the view and list widget before announcing the page; destroy unsubscribes
 * and destroys the datasource.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

public class BaseXslNormalChildPagePresenter extends AbsPresenter<IBaseXslNormalChildPageView, BaseXslNormalChildPageWidget>
    implements IBaseXslNormalChildPagePresenter {

  private static final String LOG_TAG = "BaseXslNormalChildPagePresenter";

  /**
   * Set once a request or BindData has been issued for this page; only the failed-tab retry clears
   * it again.
   */
  private boolean mHasBind = false;
  private boolean mTabRetry = false;


  private void requestFirstPageData(XslDatasource datasource) {
    // With the PreventRequest page config on, the page does not search itself: it posts a page-1
    // data request event once, until mHasBind is cleared.
    if (getWidget().getModel().getPageModel().getPageConfigBool("XslPageConfig_PreventRequest", false)) {
      if (mHasBind) {
        return;
      }

      //切tab重复发请求事件检查
      if (datasource.isJsRequestEventFired() || datasource.isTaskRunning()) {
        c().log().e(LOG_TAG, "BindData in childPage while (datasource.isJsRequestEventFired() == true)");
        return;
      }
      requestJsRequest(datasource);
      mHasBind = true;
    } else {
      // Without that config, it searches directly when the JS params are ready; otherwise it only
      // asks for them and leaves mHasBind false, so a later call can search.
      if (datasource.isJsParamReady()) {
        mHasBind = true;
        datasource.doNewSearch();
      } else {
        requestJsParams(datasource);
      }
    }
  }

  private void requestJsParams(XslDatasource datasource) {
    int tabIndex = datasource.getCurrentTabIndex();
    getWidget().postEvent(XslChildPageEvent.RequestDatasourceParams.create(tabIndex));
  }

  private void requestJsRequest(XslDatasource datasource) {
    int tabIndex = datasource.getCurrentTabIndex();
    getWidget().postEvent(XslChildPageEvent.RequestDatasourceData.create(tabIndex, 1));
  }

  private void tryRequestOrBind(XslDatasource datasource) {
    // Until the first search completes, keep requesting; after that the result already exists, so
    // only BindData is posted.
    if (!datasource.isFirstSearchDone()) {
      requestFirstPageData(datasource);
    } else {
      if (mHasBind) {
        return;
      }

      mHasBind = true;
      getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
    }
  }

  @Override
  public void bindData() {
    XslDatasource datasource = (XslDatasource)getWidget().getModel().getScopeDatasource();
    tryRequestOrBind(datasource);

    //切到失败tab重发请求查看 tag
    if (mTabRetry) {
      mTabRetry = false;
      //本身就是第一个tab 不用检查失败重试
      if (getWidget().getModel().getScopeDatasource() == getWidget().getModel().getInitDatasource() ) {
        return;
      }
      if (!datasource.isFirstSearchDone()) {
        return;
      }
      XslSearchResult result = (XslSearchResult) datasource.getTotalSearchResult();
      if (result != null && result.isFailed()) {
        // Clearing the guard lets requestFirstPageData issue a fresh request for the failed
        // result.
        mHasBind = false;
        requestFirstPageData(datasource);
      }
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    getWidget().getModel().getScopeDatasource().unsubscribe(this);
    getWidget().destroyDs();
  }

  @Override
  public void init() {
    getWidget().getModel().getScopeDatasource().subscribe(this);
    getWidget().ensureView();
    getWidget().createListWidget();
    getWidget().postEvent(CommonChildPageEvent.ChildPageWidgetCreate.create(getWidget()));
  }

  public void onEventMainThread(SearchEvent.After event) {
      if (event.isNew()) {
        getWidget().clearSectionCache();
      }

  }

  @Override
  public void onTabChanged() {
    mTabRetry = true;
  }

}
