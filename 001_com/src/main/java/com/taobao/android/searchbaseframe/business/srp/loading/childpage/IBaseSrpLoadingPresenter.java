/*
 * Presenter contract for the child page loading indicator, typed to IBaseSrpLoadingView and
 * BaseSrpLoadingWidget, adding a single click callback.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import java.util.List;

public interface IBaseSrpLoadingPresenter extends IPresenter<IBaseSrpLoadingView, BaseSrpLoadingWidget> {
    /**
     * This is the only action added to IPresenter; what a click does is left entirely to the
     * implementing presenter.
     */
    void onClick();
}
