/*
 * Drives the error view of the whole search result page during the first load. It listens to the
 * init datasource and to widget events, but reads the result of the scope datasource. A failed or
 * missing result is shown as a net or program error with its code, while a result with no items is
 * not treated as an error. On the first successful result it unsubscribes from the init
 * datasource, so later searches no longer reach it through that source.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpPageErrorPresenter extends AbsPresenter<IBaseSrpPageErrorView, BaseSrpPageErrorWidget> implements IBaseSrpPageErrorPresenter {

    /**
     * Height left below the header; 0 leaves the view unsized.
     */
    protected int mHeight;

    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel())
                .getInitDatasource()
                .subscribe(this);
        getWidget().subscribeEvent(this);
    }

    /**
     * Retry always starts a new search on the scope datasource.
     */
    @Override
    public void onButtonClicked() {
        ((WidgetModelAdapter) getWidget().getModel())
                .getScopeDatasource()
                .doNewSearch();
    }


    public void onEventMainThread(SearchEvent.After event) {
        // Only new searches are handled; any other finished search leaves the view as it is.
        if (event.isNew()) {
            BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                    .getScopeDatasource()
                    .getTotalSearchResult();
            if (result == null) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
            } else {
                if (result.isFailed()) {
                    getWidget().attachToContainer();
                    updateHeight();
                    getIView().setVisibility(true);
                    ResultError error = result.getError();
                    if (error.isNetError()) {
                        getIView().showNetError(error.toString());
                    } else {
                        getIView().showProgramError(error.toString());
                    }
                    getIView().showErrorCode(String.valueOf(error.getErrorCode()));
                } else {
                    // After this the init datasource no longer notifies this presenter, while the
                    // widget event subscription made in init stays in place.
                    getIView().setVisibility(false);
                    ((WidgetModelAdapter) getWidget().getModel())
                            .getInitDatasource()
                            .unsubscribe(this);
                }
            }
        }

    }

    public void updateHeight() {
        if (mHeight != 0 && getWidget().isViewCreated()) {
            getIView().setHeight(mHeight);
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // Unlike the child page presenter, this one always subtracts the status bar height; for
        // example, screen 1920, header 300 and status bar 60 give 1560.
        int height = Constant.getLogicScreenHeight(getWidget().getActivity()) - event.height - Constant.status_bar_height;
        boolean change = mHeight != height;
        mHeight = height;
        if (change) {
            updateHeight();
        }
    }
}
