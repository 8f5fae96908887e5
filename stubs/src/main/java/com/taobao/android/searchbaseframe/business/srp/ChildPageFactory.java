/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, factories and configs): creators the app sets; no defaults here. See README. */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/** Creators of a child page's parts. */
public class ChildPageFactory {

    public Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> normalChildPageWidget;
    public Creator<Void, ? extends IBaseSrpNormalChildPagePresenter> normalChildPagePresenter;
    public Creator<BaseSrpParamPack, ? extends IBaseSrpWebChildPageWidget> webChildPageWidget;
    public Creator<BaseSrpParamPack, ? extends IBaseSrpListWidget> listWidget;
    public Creator<BaseSrpParamPack, ? extends IViewWidget> filterWidget;
}
