/*
 * Hosts one child page of a tabbed result page. It owns the page's presenter and FrameLayout view
 * and creates a list widget inside that view. It forwards exposure tracking, RecyclerView lookup
 * and section cache clearing to that list. On tab entry it makes this page's scope datasource the
 * page's current one, posts TabChanged with the old and new tab tag and index, flags the presenter
 * for a retry, then informs the list. destroyDs tears down the scope datasource when the presenter
 * is destroyed.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;

public class BaseXslNormalChildPageWidget extends BaseSrpWidget<FrameLayout, IBaseXslNormalChildPageView, IBaseXslNormalChildPagePresenter,
    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseXslNormalChildPageWidget {

  private static final String LOG_TAG = "BaseSrpChildPageWidget";

  /**
   * Set only by createListWidget; the exposure and getRecyclerView delegates use it directly, so
   * they need createListWidget to have run first.
   */
  private BaseXslListWidget mListWidget;

  /**
   * Public, static and non-final, so the view creator used by createIView can be replaced before
   * widgets are built.
   */
  public static Creator<Void, ? extends IBaseXslNormalChildPageView> V_CREATOR = BaseXslNormalChildPageView.CREATOR;

  public BaseXslNormalChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                      @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                      @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }

  @Nullable
  @Override
  public String getScopeTag() {
    // This tag matches the "childPageWidget" scope the presenters use to post and subscribe to
    // BindData.
    return "childPageWidget";
  }

  @Override
  public void addExposeListener(CellExposeListener listener) {
    mListWidget.addExposeListener(listener);
  }

  @Override
  public void removeExposeListener(CellExposeListener listener) {
    mListWidget.removeExposeListener(listener);
  }

  @Override
  public void updateExposeLocation() {
    mListWidget.updateExposeLocation();
  }

  @Override
  public void bindWithData(@Nullable Void data) {
    // Binding is handed entirely to the presenter; the Void data is not used.
    getPresenter().bindData();
  }

  @Override
  public void clearSectionCache() {
    if (mListWidget != null) {
      mListWidget.clearSectionCache();
    }
  }

  public void destroyDs() {
    SearchDatasource datasource = getModel().getScopeDatasource();
    if (datasource != null) {
      SearchLog.logD(LOG_TAG, "destroy datasource: " + datasource);
      datasource.destroy();
    }
  }

  public IBaseXslListWidget createListWidget() {
    // Reuses the creator parameters with this widget's view as the container, plus a setter that
    // adds the list's view into getListContainer.
    BaseSrpParamPack pack = getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {

      @Override
      public void onAddView(@NonNull View view) {
        getListContainer().addView(view);
      }

      @Override
      public void onRemoveView(@NonNull View view) {
        // The list stays attached for the page's whole life; any attempt to detach it throws.
        throw new IllegalStateException("can't remove list from page");
      }
    });
    // The list widget class comes from the factory's child page section, and the cast requires it
    // to be a BaseXslListWidget.
    mListWidget = (BaseXslListWidget) ((XslFactory) c().factory().xsl()).childPage()
                                         .listWidget.create(pack);

    return mListWidget;
  }


  public ViewGroup getListContainer() {
    return getView();
  }

  @Override
  protected IBaseXslNormalChildPagePresenter createIPresenter() {
    return ((XslFactory) c().factory().xsl()).childPage().normalChildPagePresenter
        .create(null);
  }

  @Override
  protected IBaseXslNormalChildPageView createIView() {
    return V_CREATOR.create(null);
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }

  @Override
  public RecyclerView getRecyclerView() {
    return mListWidget.getRecyclerView();
  }

  @Override
  public void onTabEnter() {
    // Captures the outgoing tab from the page model's current datasource before it is replaced
    // below; reading it after setCurrentDatasource would report this tab as both old and new.
    String lastTabTag = getModel().getPageModel().getCurrentDatasource().getTab();
    int lastTabIndex = ((XslDatasource)getModel().getCurrentDatasource()).getCurrentTabIndex();

    getModel().getPageModel().setCurrentDatasource(getModel().getScopeDatasource());

    String curTabTag = getModel().getScopeDatasource().getTab();
    int curTabIndex = ((XslDatasource)getModel().getScopeDatasource()).getCurrentTabIndex();

    //tab切换的事件：childPage发送出去，供其他控件消费。
    postEvent(XslChildPageEvent.TabChanged.create(lastTabTag, lastTabIndex, curTabTag, curTabIndex));

    // Sets the presenter's retry flag so the next bindData can re-request this tab if its first
    // search failed.
    getPresenter().onTabChanged();
    if (mListWidget != null) {
      mListWidget.onTabEnter();
    }
  }

  @Override
  public void onTabLeave() {
    if (mListWidget != null) {
      mListWidget.onTabLeave();
    }
  }
}
