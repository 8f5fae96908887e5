package com.taobao.android.searchbaseframe.business.srp.viewpager;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

/**
 * Sets up the search page's view pager: after a new search whose result has tabs, the pager gets
 * one page a tab and shows the result's default tab. A failed or tab-less result leaves the pager
 * as it is.
 */
public class BaseSrpViewPagerPresenter extends AbsPresenter<IBaseSrpViewPagerView, BaseSrpViewPagerWidget>
        implements IBaseSrpViewPagerPresenter {

    public static final Creator<Void, BaseSrpViewPagerPresenter> CREATOR = new Creator<Void, BaseSrpViewPagerPresenter>() {
        @NonNull
        @Override
        public BaseSrpViewPagerPresenter create(Void aVoid) {
            return new BaseSrpViewPagerPresenter();
        }
    };

    @Override
    public void init() {
        getWidget().getModel().getScopeDatasource().subscribe(this);
    }

    @Override
    public void destroy() {
        getWidget().getModel().getScopeDatasource().unsubscribe(this);
    }

    public void onEventMainThread(SearchEvent.After event) {
        if (!event.isNew()) {
            return;
        }
        BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
        if (result == null || result.isFailed() || result.getTabs().isEmpty()) {
            return;
        }
        getIView().setupViewPager(result.getTabs(), getWidget().getCreatorParam());
        getIView().switchTo(result.getDefaultTabIndex());
    }
}
