/*
 * Declares the presenter for the page-level error view, pairing IBaseSrpPageErrorView with the
 * BaseSrpPageErrorWidget class.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpPageErrorPresenter extends IPresenter<IBaseSrpPageErrorView, BaseSrpPageErrorWidget> {
    /**
     * Takes no arguments, so the reaction to the button must come from the presenter's own state.
     */
    void onButtonClicked();
}
