package com.taobao.android.searchbaseframe.business.srp.widget;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

/**
 * The model a search widget sees: the page's model plus the datasource of the widget's own scope
 * (the page's datasource, or a tab's own one).
 */
public class WidgetModelAdapter<SCOPE_DS extends BaseSearchDatasource<? extends BaseSearchResult, ?>> {

    private final PageModel mPageModel;
    private final SCOPE_DS mScopeDatasource;
    private IWidgetModelCreator mModelCreator;

    public WidgetModelAdapter(@NonNull PageModel pageModel, @NonNull SCOPE_DS scopeDatasource) {
        mPageModel = pageModel;
        mScopeDatasource = scopeDatasource;
    }

    @NonNull
    public PageModel getPageModel() {
        return mPageModel;
    }

    @NonNull
    public SCOPE_DS getScopeDatasource() {
        return mScopeDatasource;
    }

    public BaseSearchDatasource getInitDatasource() {
        return mPageModel.getInitDatasource();
    }

    public BaseSearchDatasource getCurrentDatasource() {
        return mPageModel.getCurrentDatasource();
    }

    /** True while this model's scope datasource is the page's current one. */
    public boolean isActive() {
        return mPageModel.getCurrentDatasource() == mScopeDatasource;
    }

    /** True while the tab this model belongs to is the one shown (its datasource is current). */
    public boolean isCurrentTabActive() {
        return isActive();
    }

    public boolean isCreateSearchBar() {
        return mPageModel.isCreateSearchBar();
    }

    public boolean isSingleChildMode() {
        return mPageModel.isSingleChildMode();
    }

    public boolean isStickySearchBar() {
        return mPageModel.isStickySearchBar();
    }

    public IWidgetModelCreator getModelCreator() {
        return mModelCreator;
    }

    public void setModelCreator(IWidgetModelCreator modelCreator) {
        mModelCreator = modelCreator;
    }
}
