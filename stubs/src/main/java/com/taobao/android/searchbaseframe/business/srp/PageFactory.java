/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, factories and configs): creators the app sets; no defaults here. See README. */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.business.srp.page.IBaseSrpPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.page.IBaseSrpPageView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidget;

/** Creators of the search page's parts. */
public class PageFactory {

    public Creator<Void, ? extends IBaseSrpPagePresenter> pagePresenter;
    public Creator<Void, ? extends IBaseSrpPageView> pageView;
    public Creator<Void, ? extends IBaseSrpPageErrorPresenter> errorPresenter;
    public Creator<Void, ? extends IBaseSrpPageErrorView> errorView;
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget;
    public Creator<Void, ? extends IBaseSrpPageLoadingPresenter> loadingPresenter;
    public Creator<Void, ? extends IBaseSrpPageLoadingView> loadingView;
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget;
    public Creator<BaseSrpParamPack, ? extends IBaseSrpHeaderWidget> headerWidget;
}
