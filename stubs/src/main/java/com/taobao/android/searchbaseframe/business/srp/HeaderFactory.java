/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, factories and configs): creators the app sets; no defaults here. See README. */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/** Creators of the search header's parts. */
public class HeaderFactory {

    public Creator<Void, ? extends IBaseSrpHeaderPresenter> headerPresenter;
    public Creator<Void, ? extends IBaseSrpHeaderView> headerView;
    public Creator<Void, ? extends IBaseSrpTabPresenter> tabPresenter;
    public Creator<Void, ? extends IBaseSrpTabView> tabView;
    public Creator<BaseSrpParamPack, ? extends IViewWidget> tabWidget;
    public Creator<BaseSrpParamPack, ? extends IViewWidget> searchBarWidget;
    public Creator<BaseDynModParamPack, ? extends IViewWidget> weexModWidget;
    public Creator<BaseDynModParamPack, ? extends IViewWidget> sceneLayerModWidget;
    public Creator<BaseDynModParamPack, ? extends IViewWidget> sceneLayerMuiseModWidget;
}
