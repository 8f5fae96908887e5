/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, factories and configs): creators the app sets; no defaults here. See README. */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.listfooter.IBaseSrpListFooterPresenter;
import com.taobao.android.searchbaseframe.business.srp.listfooter.IBaseSrpListFooterView;
import com.taobao.android.searchbaseframe.business.srp.listheader.IBaseSrpListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.listheader.IBaseSrpListHeaderView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

/** Creators of the search list's parts. */
public class ListFactory {

    public Creator<Void, ? extends IBaseSrpListPresenter> listPresenter;
    public Creator<Void, ? extends IBaseSrpListView> listView;
    public Creator<Void, ? extends IBaseSrpErrorPresenter> errorPresenter;
    public Creator<Void, ? extends IBaseSrpErrorView> errorView;
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget;
    public Creator<Void, ? extends IBaseSrpLoadingPresenter> loadingPresenter;
    public Creator<Void, ? extends IBaseSrpLoadingView> loadingView;
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget;
    public Creator<Void, ? extends IBaseSrpListHeaderPresenter> listHeaderPresenter;
    public Creator<Void, ? extends IBaseSrpListHeaderView> listHeaderView;
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget;
    public Creator<BaseDynModParamPack, ? extends IViewWidget> listHeaderWeexWidget;
    public Creator<Void, ? extends IBaseSrpListFooterPresenter> listFooterPresenter;
    public Creator<Void, ? extends IBaseSrpListFooterView> listFooterView;
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget;
    public Creator<BaseDynModParamPack, ? extends IViewWidget> listFooterWeexWidget;
}
