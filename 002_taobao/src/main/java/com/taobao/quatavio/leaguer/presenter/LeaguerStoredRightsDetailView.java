/*
 * Receives the loaded rights detail model and the signal to hide progress from the stored-rights
 * presenter.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.GetMemberRightDetailService;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerStoredRightsDetailView extends BaseView<LeaguerStoredRightsDetailPresenter>{

    void updateViews(GetMemberRightDetailService.GetMemberRightDetailModel model);

    void cancelProgress();

}
