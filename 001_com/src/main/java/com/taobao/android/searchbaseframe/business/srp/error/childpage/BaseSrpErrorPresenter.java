/*
 * Drives the error view of a search result child page from search lifecycle events. A search start
 * hides the view. A finished new search, a list refresh or a data bind runs handleResult, which
 * shows a net or program error with its code, or a no-product message, and hides the view
 * otherwise. A header height event sets the height the view must fill below the header. The retry
 * button repeats either a list refresh or a new search, depending on which kind of search finished
 * last.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpErrorPresenter extends AbsPresenter<IBaseSrpErrorView, BaseSrpErrorWidget>
        implements IBaseSrpErrorPresenter {
    /**
     * True when the last finished search was a list refresh; it decides what the retry button
     * runs.
     */
    private boolean isLastRefreshAuction = false;
    /**
     * Height left below the header; 0 means it is not yet known, and updateHeight then leaves the
     * view alone.
     */
    protected int mHeight;

    protected void handleResult(boolean isNew) {
        if (isNew) {
            BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                    .getScopeDatasource()
                    .getTotalSearchResult();
            if (result == null) {
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
            } else {
                if (result.isFailed()) {
                    // The widget is attached and sized before it is shown, so a height from an
                    // earlier header event is applied even if it arrived before the view existed.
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
                } else if (!result.hasListResult()) {
                    getWidget().attachToContainer();
                    updateHeight();
                    getIView().setVisibility(true);
                    getIView().showNoProduct();
                } else {
                    getIView().setVisibility(false);
                }
            }
        } else {
            getIView().setVisibility(false);
        }
    }

    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    @Override
    public void onButtonClicked() {
        if (isLastRefreshAuction) {
            ((WidgetModelAdapter) getWidget().getModel())
                    .getScopeDatasource()
                    .doRefreshListSearch();
        } else {
            ((WidgetModelAdapter) getWidget().getModel())
                    .getScopeDatasource()
                    .doNewSearch();
        }
    }

    public void onEventMainThread(SearchEvent.After event) {
        isLastRefreshAuction = false;
        handleResult(event.isNew());
    }

    public void updateHeight() {
        if (mHeight != 0 && getWidget().isViewCreated()) {
            getIView().setHeight(mHeight);
        }
    }

    public void onEventMainThread(SearchEvent.RefreshList event) {
        isLastRefreshAuction = true;
        handleResult(true);
    }

    public void onEventMainThread(SearchEvent.Before event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // The status bar is left out of the subtraction when the activity reports an immersive
        // status bar. For example, screen 1920, header 300 and status bar 60 give 1920 - 300 - 60
        // = 1560, or 1620 when immersive.
        int immerseHeight = (getWidget().getActivity() instanceof IImmersiveSwitchProvider
                && ((IImmersiveSwitchProvider) getWidget().getActivity()).isImmersiveStatusBarEnabled())
                ? (0)
                : Constant.status_bar_height;
        int height = Constant.getLogicScreenHeight(getWidget().getActivity()) - event.height - immerseHeight;
        boolean change = mHeight != height;
        mHeight = height;
        if (change) {
            updateHeight();
        }
    }

    public void onEventMainThread(CommonChildPageEvent.BindData bindData){
        handleResult(true);
    }
}
