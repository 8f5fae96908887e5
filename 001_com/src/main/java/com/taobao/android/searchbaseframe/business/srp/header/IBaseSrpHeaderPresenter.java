/*
 * Declares the header presenter's contract. It binds IBaseSrpHeaderView to the BaseSrpHeaderWidget
 * class and exposes three yes-or-no queries, with no arguments, that other parts can put to the
 * header.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IStandardWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import java.util.List;

public interface IBaseSrpHeaderPresenter extends IPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget> {


    boolean isImmersed();

    /**
     * A query separate from isImmersed; nothing in this contract makes one imply the other, so
     * callers should check the one they need.
     */
    boolean isImmersedStatusBar();

    boolean isEnterBotSearch();
}
