/*
 * View contract for the not-bound screen: it shows the rights snapshot model and hides its
 * progress indicator.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.presenter.BaseView;

/**
 * 未绑卡
 */

public interface LeaguerNotBindedView extends BaseView<LeaguerFragmentPresenter> {
    void updateListView(POIRightsService.POIRightsSnapshotsModel data);

    void cancelProgress();
}
