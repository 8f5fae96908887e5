/*
 * View contract for the points list: progress, errors, replacing or appending entries, empty and
 * no-more states, and the balance, level and help URL.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.QueryPointsDetailService;
import com.taobao.quatavio.presenter.BaseView;

import java.util.List;

public interface LeaguerPointsView extends BaseView<LeaguerPointsPresenter> {
    void showProgress(boolean show);

    void getDataError();

    void addList(List<QueryPointsDetailService.QueryPoint> list);

    void refreshList(List<QueryPointsDetailService.QueryPoint> list);

    void refreshListEmpty();

    void refreshNoMore();

    void setPoint(int account, boolean isEmpty,int level ,String currentScoreHelpUrl);
}
