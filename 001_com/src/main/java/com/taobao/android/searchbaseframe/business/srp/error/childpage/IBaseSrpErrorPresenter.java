/*
 * Declares the presenter for the child page's error view, tying IBaseSrpErrorView to the
 * BaseSrpErrorWidget class and adding one action.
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
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpErrorPresenter extends IPresenter<IBaseSrpErrorView, BaseSrpErrorWidget> {
    /**
     * Takes no arguments, so the presenter must decide how to react to the button from its own
     * state.
     */
    void onButtonClicked();
}
