/*
 * View contract for the parking rights detail screen: it renders the detail model and cancels its
 * progress indicator.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerParkCarRightsDetailView extends BaseView<LeaguerParkCarRightsDetailPresenter> {

    void updateViews(ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model);

    void cancelProgress();
}
