/*
 * Search results page header widget. It builds its view and presenter from the HeaderFactory and
 * offers methods that create the child widgets shown inside that view: a loading widget, a search
 * bar and a tab bar. Each child is built the same way. The creator parameter pack is pointed at
 * one container of the header view and given a ViewSetter that moves the child's root view into
 * the matching slot of the header view. The created children are kept in fields.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpHeaderWidget extends BaseSrpWidget<SearchAppBarLayout, IBaseSrpHeaderView, IBaseSrpHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseSrpHeaderWidget {
    private static final String LOG_TAG = "BaseSrpHeaderWidget";

    /**
     * Read once in the constructor from the page config key showSceneLayer, and true only when
     * that value is a Boolean true.
     */
    private boolean mShowSceneLayer;

    /**
     * Null until createLoadingWidget runs, and replaced on each call.
     */
    private IWidget mLoadingWidget;
    /**
     * Filled by performCreateSearchBar, so both createSearchBar overloads set it; it is protected,
     * so subclasses can reach it.
     */
    protected IViewWidget mSearchbarWidget;
    private IViewWidget mTabWidget;

    public BaseSrpHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup view, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, view, viewSetter);


        // 是否展示分层mask
        Object showMaskObj = getModel().getPageModel().getPageConfig("showSceneLayer");
        // instanceof is false for null and for non-Boolean values, so a missing or mistyped config
        // entry leaves the flag false.
        mShowSceneLayer = showMaskObj instanceof Boolean && (Boolean) showMaskObj;


    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Uses the HeaderFactory's headerView creator with a null parameter; LayeredSrpHeaderWidget
     * overrides this to return its own view type.
     */
    @Override
    protected IBaseSrpHeaderView createIView() {
        return ((HeaderFactory) c().factory().header()).headerView.create(null);
    }

    @Override
    protected IBaseSrpHeaderPresenter createIPresenter() {
        return ((HeaderFactory) c().factory().header()).headerPresenter.create(null);
    }

    /**
     * Creates the loading widget through the PageFactory into the header's loading container,
     * stores it and returns it. Its view is attached with addLoading, and a removal request from
     * the child throws IllegalStateException instead of detaching.
     */
    public IWidget createLoadingWidget() {
        BaseSrpParamPack paramPack = getCreatorParam()
                .setContainer(getIView().getLoadingContainer())
                .setSetter(new ViewSetter() {

                    @Override
                    public void onAddView(@NonNull View v) {
                        BaseSrpHeaderWidget.this.getIView().addLoading(v);
                    }

                    @Override
                    public void onRemoveView(@NonNull View v) {
                        throw new IllegalStateException("don't remove loading");
                    }
                });
        mLoadingWidget = ((PageFactory) c().factory().page()).loadingWidget.create(paramPack);

        return mLoadingWidget;
    }

    public void createSearchBar() {
        performCreateSearchBar(((HeaderFactory) c().factory().header()).searchBarWidget);
    }

    /**
     * The tab view goes into the header through setTab, and a removal clears the slot with
     * setTab(null).
     */
    public void createTabWidget() {
        BaseSrpParamPack paramPack = getCreatorParam()
                .setContainer(getIView().getTabContainer())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View v) {
                        getIView().setTab(v);
                    }

                    @Override
                    public void onRemoveView(@NonNull View v) {
                        getIView().setTab(null);
                    }
                });
        mTabWidget = ((HeaderFactory) c().factory().header()).tabWidget.create(paramPack);
    }

    /**
     * Same as createSearchBar() but uses a caller-supplied creator instead of the HeaderFactory's
     * searchBarWidget.
     */
    public void createSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
        performCreateSearchBar(creator);
    }

    protected void performCreateSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
        BaseSrpParamPack paramPack = getCreatorParam()
                .setContainer(getIView().getSearchBarConainer())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View v) {
                        getIView().setSearchBar(v);
                    }

                    @Override
                    public void onRemoveView(@NonNull View v) {
                        getIView().setSearchBar(null);
                    }
                });

        // The standalone flag comes from page config standaloneSearchBar, false when unset, and is
        // handed to the view before the creator builds the search bar.
        getIView().setStandaloneSearchBar(getModel().getPageModel().getPageConfigBool("standaloneSearchBar",false));
        mSearchbarWidget = creator.create(paramPack);

    }


}
